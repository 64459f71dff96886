/*
 * Toolbar drop-down that offers a fixed palette of colors. Choosing a color sets the drawing
 * panel's background through the parent frame.
 */
package edu.ellavo.cis.macr.simulator.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class BackgroundColorComboBox extends JComboBox implements ActionListener {
	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private static final Dimension defaultDimension = new Dimension(100, 28);
	private final GUIDisplay parent;
	
	public BackgroundColorComboBox(Color[] colors, GUIDisplay parent) {
		super(colors);
		
		// The initial selection is made before parent is set and before the listener is attached,
		// so it does not call back into the frame.
		this.setSelectedItem(parent.getBackgroundColor());
		this.parent = parent;
		
		this.setToolTipText("The current background color of the display");
		this.addActionListener(this);
		this.setSize(defaultDimension);
		this.setMaximumSize(defaultDimension);
		this.setMinimumSize(defaultDimension);
		this.setPreferredSize(defaultDimension);
	}

	public void actionPerformed(ActionEvent e) {
		final Color color = (Color) this.getSelectedItem();
		
		parent.setBackgroundColor(color);
	}
}
