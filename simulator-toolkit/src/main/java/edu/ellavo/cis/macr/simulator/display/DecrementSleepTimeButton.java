/*
 * A "-" toolbar button that lowers the environment's sleep time by one through the parent frame.
 * The frame then shows the value read back from the environment.
 */
package edu.ellavo.cis.macr.simulator.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DecrementSleepTimeButton extends JButton implements ActionListener {
	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private final GUIDisplay parent;
	
	public DecrementSleepTimeButton(GUIDisplay parent) {
		super("-");
		
		this.parent = parent;
		
		this.setToolTipText("Click to decrement the sleep time of the environment by one");
		this.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		parent.decrementSleepTime();
	}
}
