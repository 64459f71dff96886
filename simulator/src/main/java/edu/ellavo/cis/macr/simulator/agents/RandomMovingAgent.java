package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovementImpl;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import org.w3c.dom.Element;

/**
 * A simple agent that randomly choses one of the four directions for each cycle and
 * moves one unit of length in the chosen direction.
 * 
 */
public class RandomMovingAgent extends AbstractAgent {

	/**
	 * Constructs an agent.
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
	public RandomMovingAgent(final Environment env, final String identifier,
			final int x, final int y, final Element organizationElement) {

		super(env, identifier, x, y, organizationElement);

		addCapability(new HolonomicMovementImpl(this, env, 0.0, 0.0));
	}

	public void robotCode() {
		// Loops until isAlive is false, taking each step from the position Location reports.
		while (isAlive()) {
			final HolonomicMovement movementCapability = getCapability(HolonomicMovement.class);
			final Location locationCapability = getCapability(Location.class);
			// Two draws against 0.5 pick one of four unit steps, each with probability of about
			// one quarter. The first draw chooses the axis (x when above 0.5) and the second the
			// sign.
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
		}
	}
}
