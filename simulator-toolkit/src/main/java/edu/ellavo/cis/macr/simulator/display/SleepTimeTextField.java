package edu.ellavo.cis.macr.simulator.display;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * <p>Title: SleepTimeTextField</p>
 * <p>Description: A text field to let the user change the sleep time should
 * the environment be too fast/slow</p>
 * 
 *
 */
public class SleepTimeTextField extends JTextField implements ActionListener {

	/** the serial version UID to omit warnings */
	private static final long serialVersionUID = 1L;

	/**
	 * Preferred dimension of this text field to display delay
	 */
	private final static Dimension defaultDimension = new Dimension(50, 28);

	/**
	 * The parent of this text field
	 */
	private final GUIDisplay parent;

	/**
	 * Constructor - instantiate the field, accept the parent, add the action
	 * listener and initialize the size.
	 * @param parent the parent
	 */
	public SleepTimeTextField(final GUIDisplay parent) {

		// The field starts out showing the parent's current sleep time as text.
		super(parent.getSleepTime() + "");
		this.parent = parent;
		setToolTipText("The current sleep time of the environment");
		addActionListener(this);
		// Every size setting is fixed at 50 by 28, so any layout keeps the field at exactly that
		// size.
		setSize(defaultDimension);
		setMaximumSize(defaultDimension);
		setMinimumSize(defaultDimension);
		setPreferredSize(defaultDimension);
	}

	/**
	 * Perform the necessary action after the user change the delay time
	 * (namely, setting the delay time)
	 */
	public void actionPerformed(final ActionEvent e) {

		// This runs on Enter. Text that is not a whole number, such as "abc", throws
		// NumberFormatException from parseInt, and setSleepTime is never called.
		parent.setSleepTime(Integer.parseInt(getText()));
	}
}
