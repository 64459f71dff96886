/*
 * Main simulator window: it builds a menu bar, a toolbar of controls, a scrolling drawing panel
 * and a status field, then shows itself. Toolbar widgets call back into this frame. The frame
 * forwards sleep time, pause, unpause and start to the singleton Environment, and it forwards
 * scale and colors to the DrawingPanel. Setters that change a number refresh the matching text
 * field from the value read back, so the field shows what was actually applied.
 */
package edu.ellavo.cis.macr.simulator.display;

import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

public class GUIDisplay extends JFrame {
	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
	private final Environment environment = Environment.getEnvironment();
	private final JMenuBar menuBar = new JMenuBar();
	private final JToolBar toolbar = new JToolBar();
	private final JTextField statusBar = new JTextField();
	/**
	 * Created as a field initializer, so it exists before the constructor body runs setupToolBar,
	 * whose color combo boxes read its colors in their own constructors.
	 */
	private final DrawingPanel drawingPanel = new DrawingPanel();
	private final SleepTimeTextField sleepTimeTextField = new SleepTimeTextField(this);
	private final ScaleFactorTextField scaleFactorTextField = new ScaleFactorTextField(this);
	
	public GUIDisplay(String application) throws HeadlessException {
		super(application);
		JFrame.setDefaultLookAndFeelDecorated(true);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setLayout(new BorderLayout());
		
		// pack runs only after all four sections have been added, so the frame's size fits them.
		setupMenuBar();
		setupToolBar();
		setupDrawingPanel();
		setupStatusBar();
		
		this.pack();
		this.setVisible(true);
	}
	
	public JTextField getStatusBar() {
		return statusBar;
	}
	
	private void setupMenuBar() {
		JMenu menu = new JMenu("File");
		
		menu.setMnemonic(KeyEvent.VK_F);
		menu.addSeparator();
		JMenuItem menuItem = new JMenuItem("Exit", KeyEvent.VK_X);
		// Exit ends the whole JVM, the same as closing the window.
		menuItem.addActionListener(e -> System.exit(0));
		menu.add(menuItem);
		menuBar.add(menu);
		
		menu = new JMenu("View");
		menu.setMnemonic(KeyEvent.VK_V);
		menu.add(new RefreshMenuItem(drawingPanel));
		menuBar.add(menu);
		
		menuBar.add(Box.createHorizontalGlue());
		
		menu = new JMenu("Help");
		menu.setMnemonic(KeyEvent.VK_H);
		menu.addSeparator();
		menuItem = new JMenuItem("About " + this.getTitle(), KeyEvent.VK_A);
		menuItem.addActionListener(e -> JOptionPane.showMessageDialog(this, this.getTitle() + "\nMulti-agent organization simulator", "About " + this.getTitle(), JOptionPane.INFORMATION_MESSAGE));
		menu.add(menuItem);
		menuBar.add(menu);
		
		this.setJMenuBar(menuBar);
	}
	
	private void setupToolBar() {
		final Color[] colors = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DARK_GRAY, Color.GRAY, Color.GREEN, Color.LIGHT_GRAY, Color.MAGENTA, Color.ORANGE, Color.PINK, Color.RED, Color.WHITE, Color.YELLOW};
		
		toolbar.setFloatable(false);
		toolbar.setRollover(true);
		toolbar.add(new IncrementSleepTimeButton(this));
		toolbar.add(sleepTimeTextField);
		toolbar.add(new DecrementSleepTimeButton(this));
		toolbar.add(new JToolBar.Separator());
		toolbar.add(new PauseButton(this));
		toolbar.add(new JToolBar.Separator());
		toolbar.add(new IncrementScaleFactorButton(this));
		toolbar.add(scaleFactorTextField);
		toolbar.add(new DecrementScaleFactorButton(this));
		toolbar.add(new JToolBar.Separator());
		toolbar.add(new CanvasColorComboBox(colors, this));
		toolbar.add(new JToolBar.Separator());
		toolbar.add(new BackgroundColorComboBox(colors, this));
		this.add(toolbar, BorderLayout.PAGE_START);
	}
	
	private void setupDrawingPanel() {
		// The panel sits in a scroll pane that always shows both scroll bars. Its updater thread
		// is started here, before the frame is packed or made visible.
		this.add(new JScrollPane(drawingPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS), BorderLayout.CENTER);
		
		// start drawing panel
		(new Thread(drawingPanel, "GUIDisplay Updater")).start();
	}
	
	private void setupStatusBar() {
		this.add(statusBar, BorderLayout.PAGE_END);
	}
	
	public void incrementSleepTime() {
		this.setSleepTime(this.getSleepTime() + 1);
	}
	
	public void decrementSleepTime() {
		this.setSleepTime(this.getSleepTime() - 1);
	}
	
	public long getSleepTime() {
		return environment.getSleepTime();
	}
	
	/**
	 * The text field shows the sleep time read back from the environment rather than the requested
	 * value.
	 */
	public void setSleepTime(long newSleepTime) {
		environment.setSleepTime(newSleepTime);
		sleepTimeTextField.setText(getSleepTime() + "");
	}
	
	public void pause() {
		environment.pause();
	}
	
	public void unpause() {
		environment.unpause();
	}
	
	/**
	 * Runs the environment on the calling thread; when called from PauseButton, that is the Swing
	 * event thread.
	 */
	public void start() {
		environment.run();
	}

	public void incrementScaleFactor() {
		this.setScaleFactor(this.getScaleFactor() + 1);
	}
	
	public void decrementScaleFactor() {
		this.setScaleFactor(this.getScaleFactor() - 1);
	}
	
	public int getScaleFactor() {
		return drawingPanel.getScaleFactor();
	}
	
	/**
	 * Example: decrementing at scale 1 requests 0, the panel clamps it to 1, and the field shows
	 * 1.
	 */
	public void setScaleFactor(final int newScaleFactor) {
		drawingPanel.setScaleFactor(newScaleFactor);
		scaleFactorTextField.setText(getScaleFactor() + "");
	}
	
	public Color getCanvasColor() {
		return drawingPanel.getCanvasColor();
	}
	
	public void setCanvasColor(final Color newColor) {
		drawingPanel.setCanvasColor(newColor);
	}
	
	public Color getBackgroundColor() {
		return drawingPanel.getBackgroundColor();
	}
	
	public void setBackgroundColor(final Color newColor) {
		drawingPanel.setBackgroundColor(newColor);
	}
}
