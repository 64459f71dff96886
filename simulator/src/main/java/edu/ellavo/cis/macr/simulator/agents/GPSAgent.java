/*
 * Moves the agent through a fixed pattern and logs each step twice, as the position held by the
 * Location capability and as a GPS reading. The constructor adds movement and GPS capabilities and
 * builds a two-column window, with labels in the first row and scrolling text areas in the second.
 * robotCode then moves the agent with HolonomicMovement and appends "before -> after" lines to
 * both areas, so the columns can be compared line by line.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.GPS;
import edu.ellavo.cis.macr.simulator.capabilities.GPSImpl;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovementImpl;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Element;

/**
 * An agent to demonstrate the use of the GPS capability
 * 
 * 
 */
public class GPSAgent extends AbstractAgent {

	/**
	 * Left column: each line is the Location capability's position before and after one move.
	 */
	private final JTextArea relativeLocation = new JTextArea(20, 10);
	/**
	 * Right column: the GPS reading before and after the same move, line for line with the left
	 * column.
	 */
	private final JTextArea actualLocation = new JTextArea(20, 10);

	public GPSAgent(final Environment env, final String identifier, final int x, final int y,
			final Element organizationElement) {

		super(env, identifier, x, y, organizationElement);

		// Both capabilities must be present before robotCode, which looks them up by interface
		// through getCapability.
		addCapability(new HolonomicMovementImpl(this, env, 0.0, 0.0));
		addCapability(new GPSImpl(this, env, 0.0));

		JScrollPane scrollPane;
		final JFrame frame = new JFrame(identifier);
		JLabel label;
		GridBagLayout gridBag;
		final GridBagConstraints c;
		gridBag = new GridBagLayout();
		c = new GridBagConstraints();
		frame.getContentPane().setLayout(gridBag);

		// Label row: the first label keeps the default width of one cell, and the second takes
		// REMAINDER, which ends the row. A RELATIVE height makes this the next-to-last row.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridheight = GridBagConstraints.RELATIVE;
		label = new JLabel("Relative LocationReading:");
		gridBag.setConstraints(label, c);
		frame.getContentPane().add(label);
		label = new JLabel("Actual LocationReading:");
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridBag.setConstraints(label, c);
		frame.getContentPane().add(label);

		// Second row: a REMAINDER height makes it the last row. The first pane is RELATIVE (next
		// to last in the row) and the second is REMAINDER, so the panes sit under their labels.
		c.weightx = 0.0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.RELATIVE;
		scrollPane = new JScrollPane(relativeLocation,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		gridBag.setConstraints(scrollPane, c);
		frame.getContentPane().add(scrollPane);
		c.gridwidth = GridBagConstraints.REMAINDER;
		scrollPane = new JScrollPane(actualLocation,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		gridBag.setConstraints(scrollPane, c);
		frame.getContentPane().add(scrollPane);

		// pack sizes the window from the text areas' preferred size of 20 rows by 10 columns.
		frame.pack();
		frame.setVisible(true);
	}

	public void robotCode() {
		final Location locationCapability = getCapability(Location.class);
		// If every move succeeds from (x0,y0), each outer pass makes ten +y steps and then one +x
		// step. The column walk never returns to y0, so the agent ends at (x0+10,y0+100) after 110
		// moves.
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				relativeLocation.append("("
						+ locationCapability.getLocation().getX() + ","
						+ locationCapability.getLocation().getY() + ") -> ");
				// The GPS is read separately from the Location value, so the two columns differ
				// only where the two sources disagree.
				LocationData location = getCapability(GPS.class).read();
				actualLocation.append("(" + location.getX() + "," + location.getY()
						+ ") -> ");
				getCapability(HolonomicMovement.class).move(
						locationCapability.getLocation().getX(), locationCapability
								.getLocation().getY() + 1);
				relativeLocation.append("(" + locationCapability.getLocation().getX()
						+ "," + locationCapability.getLocation().getY() + ")\n");
				location = getCapability(GPS.class).read();
				actualLocation
						.append("(" + location.getX() + "," + location.getY() + ")\n");
			}
			relativeLocation.append("(" + locationCapability.getLocation().getX() + ","
					+ locationCapability.getLocation().getY() + ") -> ");
			LocationData location = getCapability(GPS.class).read();
			actualLocation.append("(" + location.getX() + "," + location.getY()
					+ ") -> ");
			// After the ten vertical steps, one step in +x starts the next column.
			getCapability(HolonomicMovement.class).move(
					locationCapability.getLocation().getX() + 1, locationCapability
							.getLocation().getY());
			relativeLocation.append("(" + locationCapability.getLocation().getX() + ","
					+ locationCapability.getLocation().getY() + ")\n");
			location = getCapability(GPS.class).read();
			actualLocation.append("(" + location.getX() + "," + location.getY()
					+ ")\n");
		}
	}
}
