/*
 * Toolbar drop-down that offers a fixed palette of colors. Choosing a color sets the fill color of
 * the drawing panel's canvas through the parent frame.
 */
package edu.ellavo.cis.macr.simulator.display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class CanvasColorComboBox extends JComboBox implements ActionListener {
	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private static final Dimension defaultDimension = new Dimension(100, 28);
	private final GUIDisplay parent;
	
	public CanvasColorComboBox(Color[] colors, GUIDisplay parent) {
		super(colors);
		
		// The selection is set before the listener is attached, so showing the current color does
		// not call actionPerformed while parent is still unset.
		this.setSelectedItem(parent.getCanvasColor());
		this.parent = parent;
		
		this.setToolTipText("The current color of the canvas");
		this.addActionListener(this);
		this.setSize(defaultDimension);
		this.setMaximumSize(defaultDimension);
		this.setMinimumSize(defaultDimension);
		this.setPreferredSize(defaultDimension);
	}

	public void actionPerformed(ActionEvent e) {
		final Color color = (Color) this.getSelectedItem();
		
		parent.setCanvasColor(color);
	}
}
