package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor.HeatReading;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensorImpl;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.w3c.dom.Element;

/**
 * A Agent demonstrating the Heat Sensor Capability
 * 
 * 
 */
public class HeatDetectingAgent extends AbstractAgent {

	/**
	 * Sensor range in cells. The display is a (2*range+1)-square grid, 21 by 21 for a range of 10,
	 * with the agent in the centre cell.
	 */
	private final int sonarRange = 10;

	/**
	 * Indexed [x][y]. Cells are added row by row, so cell (x,y) sits in row y, column x of the
	 * GridLayout.
	 */
	private final JTextField[][] panels;

	/**
	 * Creates an agent to detect heat in the surrounding area.
	 * 
	 * @param env
	 *            the environment that the agent resides in
	 * @param identifier
	 *            a non-null, unique identifier for the agent
	 * @param x
	 *            the initial x-coordinate of the agent
	 * @param y
	 *            the initial y-coordinate of the agent
	 * @param organizationElement
	 *            an optional reference to an organization declaration that may be
	 *            used to configure the agent
	 */
	public HeatDetectingAgent(final Environment env, final String identifier,
			int x, int y, final Element organizationElement) {

		super(env, identifier, x, y, organizationElement);

		addCapability(new HeatSensorImpl(this, env, sonarRange, 0.0, 0.0));

		final JFrame frame = new JFrame(identifier);

		frame.getContentPane().setLayout(new GridLayout(2 * sonarRange + 1,
				2 * sonarRange + 1));
		panels = new JTextField[2 * sonarRange + 1][2 * sonarRange + 1];

		// x and y are reused as loop counters here. Their coordinate values have already been
		// passed to super.
		for (y = 0; y < 2 * sonarRange + 1; y++) {
			for (x = 0; x < 2 * sonarRange + 1; x++) {
				panels[x][y] = new JTextField(x + "," + y);
				panels[x][y].setBackground(Color.white);
				frame.getContentPane().add(panels[x][y]);
			}
		}
		// The centre cell marks the agent and stays grey because the clearing loop skips it.
		panels[sonarRange][sonarRange].setBackground(Color.lightGray);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * The robot code, heat readings are painted
	 */
	public void robotCode() {
		
		while (isAlive()) {
			for (int x = 0; x < 2 * sonarRange + 1; x++)
				for (int y = 0; y < 2 * sonarRange + 1; y++)
					if (x != sonarRange || y != sonarRange)
						panels[x][y].setBackground(Color.white);
			final Collection<HeatReading> list = getCapability(HeatSensor.class)
					.sense();
			for (HeatReading hr : list) {
				final Point p = new Point(hr.getX(), hr.getY());
				// Readings are offsets from the agent. Shifting by sonarRange maps -10..10 to
				// 0..20, so (-10,3) becomes panels[0][13]. An offset beyond the range would index
				// past the array.
				p.translate(sonarRange, sonarRange);
				// Heat becomes the red component, and Color(float,float,float) throws
				// IllegalArgumentException unless it lies in 0..1.
				panels[p.x][p.y]
						.setBackground(new Color((float) hr.getHeat(), 0, 0));
			}
			endTurn();
		}
	}
}
