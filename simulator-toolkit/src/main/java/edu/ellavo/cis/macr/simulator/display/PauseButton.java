/*
 * Single toolbar button that drives the simulation. The first click starts the environment through
 * the parent frame, and every later click toggles between pause and unpause.
 */
package edu.ellavo.cis.macr.simulator.display;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class PauseButton extends JButton implements ActionListener {
	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private static final Dimension defaultDimension = new Dimension(80, 28);
	private final GUIDisplay parent;
	private boolean pause = false;
	/**
	 * Starts true so that the first click goes to start instead of the pause toggle.
	 */
	private boolean start = true;
	
	public PauseButton(GUIDisplay parent) {
		super("Start");
		
		this.parent = parent;
		
		this.setToolTipText("Click to start the simulation of the environment");
		this.addActionListener(this);
		this.setSize(defaultDimension);
		this.setMaximumSize(defaultDimension);
		this.setMinimumSize(defaultDimension);
		this.setPreferredSize(defaultDimension);
	}
	
	public void actionPerformed(ActionEvent e) {
		if (start) {
			start = false; // only the first click starts the simulation
			parent.start();
		} else {
			pause = !pause;
			if (pause) {
				parent.pause();
			} else {
				parent.unpause();
			}
		}
		
		// The label names the next action. After the start click pause is still false, so the
		// button reads Pause; the next click sets pause and shows Unpause.
		this.setText((pause) ? "Unpause" : "Pause");
		this.setToolTipText("Click to " + ((pause) ? "unpause" : "pause") + " the simulation of the environment");
	}
}
