/*
 * A "-" toolbar button that asks the parent frame to lower the drawing scale by one. The panel
 * keeps the scale at 1 or more.
 */
package edu.ellavo.cis.macr.simulator.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class DecrementScaleFactorButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;
	private final GUIDisplay parent;
	
	public DecrementScaleFactorButton(GUIDisplay parent) {
		super("-");
		
		this.parent = parent;
		
		this.setToolTipText("Click to decrement the scale factor of the display by one");
		this.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		parent.decrementScaleFactor();
	}
}
