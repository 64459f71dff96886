package edu.ellavo.cis.macr.simulator.display;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * <p>Title: ScaleFactorTextField</p>
 * <p>Description: A  text field to let the user change the scale factor should
 * the display be too big/small</p>
 * 
 *
 */
public class ScaleFactorTextField extends JTextField implements ActionListener {

	/** the serial version UID to omit warnings */
	private static final long serialVersionUID = 1L;

	/**
	 * Preferred dimension of this text field
	 */
	private final static Dimension defaultDimension = new Dimension(50, 28);

	/**
	 * The parent of this text field
	 */
	private final GUIDisplay parent;

	/**
	 * The constructor - instantiate, accept the parent, add an action listener
	 * and pre-determined the size
	 * @param parent the parent
	 */
	public ScaleFactorTextField(final GUIDisplay parent) {

		// The field starts out showing the display's current scale factor as text, so it matches
		// the display before any edit.
		super(parent.getScaleFactor() + "");
		this.parent = parent;
		setToolTipText("The current scale factor of the display");
		addActionListener(this);
		// All four size settings are fixed at 50 by 28, so layout managers neither stretch nor
		// shrink the field.
		setSize(defaultDimension);
		setMaximumSize(defaultDimension);
		setMinimumSize(defaultDimension);
		setPreferredSize(defaultDimension);
	}

	/**
	 * The action from the listener - set the scale factor by parsing this
	 * text field into integer
	 */
	public void actionPerformed(final ActionEvent e) {

		// This fires when Enter is pressed. Text such as "2.5" makes parseInt throw
		// NumberFormatException before setScaleFactor is reached, so the scale factor is left
		// unchanged.
		parent.setScaleFactor(Integer.parseInt(getText()));
	}
}
