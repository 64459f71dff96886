/*
 * A "+" toolbar button that asks the parent frame to raise the drawing scale by one. The frame
 * then shows the scale read back from the panel.
 */
package edu.ellavo.cis.macr.simulator.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class IncrementScaleFactorButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;
	private final GUIDisplay parent;
	
	public IncrementScaleFactorButton(GUIDisplay parent) {
		super("+");
		
		this.parent = parent;
		
		this.setToolTipText("Click to increment the scale factor of the display by one");
		this.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		parent.incrementScaleFactor();
	}
}
