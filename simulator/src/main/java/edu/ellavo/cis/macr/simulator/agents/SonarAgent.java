/*
 * Paints sonar readings on a grid of text fields centred on the agent, then takes one random step
 * per turn. The constructor adds sonar and movement capabilities and builds a square grid whose
 * light-gray centre cell marks the agent. Each turn, robotCode senses, whitens every other cell,
 * colours the cells of the readings cyan, moves one unit and calls endTurn, which separates one
 * sweep from the next.
 */
package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovementImpl;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.capabilities.Sonar;
import edu.ellavo.cis.macr.simulator.capabilities.SonarImpl;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.w3c.dom.Element;

/**
 * A Agent to demonstrate the sonar capability.
 * 
 * 
 */
public class SonarAgent extends AbstractAgent {

	/**
	 * Sets both the sonar range and the grid size: the side is 2*4+1 = 9 cells.
	 */
	private final int sonarRange = 4;

	/**
	 * Indexed [x][y], with both indices from 0 to 2*sonarRange.
	 */
	private final JTextField[][] panels;

	public SonarAgent(final Environment env, final String identifier, int x,
			int y, final Element organizationElement) {

		super(env, identifier, x, y, organizationElement);

		addCapability(new SonarImpl(this, env, sonarRange, 0.0, 0.0));
		addCapability(new HolonomicMovementImpl(this, env, 0.0, 0.0));

		final JFrame frame = new JFrame(identifier);

		frame.getContentPane().setLayout(new GridLayout(2 * sonarRange + 1,
				2 * sonarRange + 1));
		panels = new JTextField[2 * sonarRange + 1][2 * sonarRange + 1];

		// GridLayout fills row by row, so y in the outer loop and x in the inner loop place
		// panels[x][y] at column x, row y. Each field shows its own "x,y".
		for (y = 0; y < 2 * sonarRange + 1; y++)
			for (x = 0; x < 2 * sonarRange + 1; x++) {
				panels[x][y] = new JTextField(x + "," + y);
				panels[x][y].setBackground(Color.white);
				frame.getContentPane().add(panels[x][y]);
			}
		// Cell (4,4) is the centre, and the clearing loop skips it so it stays gray.
		panels[sonarRange][sonarRange].setBackground(Color.lightGray);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * The robot code, sonar readings are painted. The agent then takes a random walk.
	 */

	public void robotCode() {
		while (isAlive()) {
			// The sonar is read before the grid is cleared, and both happen before the move.
			final Collection<LocationData> list = getCapability(Sonar.class)
					.sense();
			for (int x = 0; x < 2 * sonarRange + 1; x++)
				for (int y = 0; y < 2 * sonarRange + 1; y++)
					if (x != sonarRange || y != sonarRange)
						panels[x][y].setBackground(Color.white);
			for (final LocationData p : list) {
				// The shift by sonarRange maps a reading of (-1,2) to panels[3][6], and (0,0) to
				// the centre.
				p.translate(sonarRange, sonarRange);
				panels[p.getX()][p.getY()].setBackground(Color.cyan);
			}
			final HolonomicMovement movementCapability = getCapability(HolonomicMovement.class);
			final Location locationCapability = getCapability(Location.class);
			// The first draw chooses the x or y axis and the second chooses the sign, so each of
			// the four directions has a chance of about one quarter.
			if (Math.random() > 0.5)
				if (Math.random() > 0.5)
					movementCapability.move(locationCapability.getLocation().getX() + 1,
							locationCapability.getLocation().getY());
				else
					movementCapability.move(locationCapability.getLocation().getX() - 1,
							locationCapability.getLocation().getY());
			else if (Math.random() > 0.5)
				movementCapability.move(locationCapability.getLocation().getX(),
						locationCapability.getLocation().getY() + 1);
			else
				movementCapability.move(locationCapability.getLocation().getX(),
						locationCapability.getLocation().getY() - 1);
			// Ending the turn after one sense and one move gives one grid refresh per turn.
			endTurn();
		}
	}
}
