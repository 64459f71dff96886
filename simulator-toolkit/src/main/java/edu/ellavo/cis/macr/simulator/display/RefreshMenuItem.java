package edu.ellavo.cis.macr.simulator.display;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * <p>Title: RefreshMenuItem</p>
 * <p>Description: A refresh menu item to notify the GUI display to refresh
 * itself</p>
 * 
 *
 */
public class RefreshMenuItem extends JMenuItem implements ActionListener {

	/** the serial version UID to omit warnings */
	private static final long serialVersionUID = 1L;

	/** the parent */
	private final Component parent;

	/**
	 * The constructor to accept the parent
	 * @param parent the parent
	 */
	public RefreshMenuItem(final Component parent) {

		// The mnemonic underlines R in the label, and the accelerator below makes Ctrl+R fire the
		// same action without opening the menu.
		super("Refresh", KeyEvent.VK_R);
		this.parent = parent;
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		// The item listens to itself, so choosing it or pressing Ctrl+R only repaints the
		// component passed in.
		addActionListener(this);
	}

	/**
	 * An action listener - repaint the parent
	 */
	public void actionPerformed(final ActionEvent e) {

		parent.repaint();
	}
}
