/*
 * Senses the surroundings with sonar and, for each point found, asks the laser range finder for a
 * distance. Each result is appended to a scrolling text area. The constructor adds both
 * capabilities and lays out a label above the text area. robotCode does one sense-and-range pass
 * with no loop, so the window shows one snapshot.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.LaserRangeFinder;
import edu.ellavo.cis.macr.simulator.capabilities.LaserRangeFinderImpl;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.capabilities.Sonar;
import edu.ellavo.cis.macr.simulator.capabilities.SonarImpl;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.w3c.dom.Element;

/**
 * An agent to demonstrate the use of the LaserRangeFinder.
 * 
 */
public class RangeDetectingAgent extends AbstractAgent {

	/**
	 * Sized at 50 rows by 22 columns, and pack uses that as the window's preferred size.
	 */
	private final JTextArea objectLocations = new JTextArea(50, 22);

	public RangeDetectingAgent(final Environment env, final String identifier,
			final int x, final int y, final Element organizationElement) {
		super(env, identifier, x, y, organizationElement);

		// The sonar's range argument is 10; only points this sensor returns are ever ranged.
		addCapability(new SonarImpl(this, env, 10, 0.0, 0.0));
		addCapability(new LaserRangeFinderImpl(this, env, 0.0));

		JLabel label;
		final JFrame frame = new JFrame(identifier);
		GridBagLayout gridBag;
		final GridBagConstraints c;
		gridBag = new GridBagLayout();
		c = new GridBagConstraints();

		frame.getContentPane().setLayout(gridBag);

		// The label takes the whole row through a REMAINDER width, and a RELATIVE height makes it
		// the next-to-last row.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridheight = GridBagConstraints.RELATIVE;
		c.gridwidth = GridBagConstraints.REMAINDER;
		label = new JLabel("Object Distance:");
		gridBag.setConstraints(label, c);
		frame.getContentPane().add(label);

		c.weightx = 0.0;
		// A REMAINDER height puts the scroll pane in the last row, under the label.
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		final JScrollPane scrollPane = new JScrollPane(objectLocations,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		gridBag.setConstraints(scrollPane, c);
		frame.getContentPane().add(scrollPane);

		frame.pack();
		frame.setVisible(true);
	}

	public void robotCode() {
		final Collection<LocationData> points = getCapability(Sonar.class)
				.sense();
		// The sonar's coordinates go to range unchanged. An empty collection leaves the area
		// blank.
		for (final LocationData p : points) {
			final double distance = getCapability(LaserRangeFinder.class)
					.range(p.getX(), p.getY());
			// %f prints six decimals, so a distance of 2.5 appears as 2.500000.
			objectLocations.append(String.format("Distance (%d,%d):%f\n", p.getX(), p
					.getY(), distance));
		}

	}
}
