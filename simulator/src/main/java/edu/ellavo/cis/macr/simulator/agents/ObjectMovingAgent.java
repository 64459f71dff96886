package edu.ellavo.cis.macr.simulator.agents;

import edu.ellavo.cis.macr.simulator.agent.AbstractAgent;
import edu.ellavo.cis.macr.simulator.capabilities.GPS;
import edu.ellavo.cis.macr.simulator.capabilities.GPSImpl;
import edu.ellavo.cis.macr.simulator.capabilities.Gripper;
import edu.ellavo.cis.macr.simulator.capabilities.GripperImpl;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovementImpl;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.capabilities.LocationData;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import org.w3c.dom.Element;

/**
 * An agent to demonstrate the holonomic movement capability
 * 
 */
public class ObjectMovingAgent extends AbstractAgent {

	/**
	 * Start position, returned to before the drop.
	 */
	private final int originX;

	private final int originY;

	/**
	 * Cell of the object that gets grabbed.
	 */
	private final int objectX = 15;

	private final int objectY = 15;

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
	public ObjectMovingAgent(final Environment env, final String identifier, final int x,
			final int y, final Element organizationElement) {

		super(env, identifier, x, y, organizationElement);
		originX = x;
		originY = y;

		addCapability(new HolonomicMovementImpl(this, env, 0.0, 0.0));
		addCapability(new GPSImpl(this, env, 0.0));
		addCapability(new GripperImpl(this, env, 100, 0.0));
	}

	public void robotCode() {
		// The Location capability is seeded from the GPS reading so the moves below start from
		// that position.
		final LocationData p = getCapability(GPS.class).read();
		final Location locationCapability = getCapability(Location.class);
		locationCapability.setLocation(new LocationData(p.getX(), p.getY()));
		// Stops one cell below the object, at (15,14).
		moveTo(objectX, objectY - 1);
		getCapability(Gripper.class).grab(objectX, objectY);
		final HolonomicMovement movementCapability = getCapability(HolonomicMovement.class);
		// Three steps right and one left carry the object along: the agent at (17,14), the object
		// at (17,15).
		movementCapability.move(locationCapability.getLocation().getX() + 1,
				locationCapability.getLocation().getY());
		movementCapability.move(locationCapability.getLocation().getX() + 1,
				locationCapability.getLocation().getY());
		movementCapability.move(locationCapability.getLocation().getX() + 1,
				locationCapability.getLocation().getY());
		movementCapability.move(locationCapability.getLocation().getX() - 1,
				locationCapability.getLocation().getY());
		// Two steps up push the object ahead to (17,17), and the moveTo below then brings the agent
		// back to (17,15), the object following to (17,16).
		movementCapability.move(locationCapability.getLocation().getX(),
				locationCapability.getLocation().getY() + 1);
		movementCapability.move(locationCapability.getLocation().getX(),
				locationCapability.getLocation().getY() + 1);
		moveTo(locationCapability.getLocation().getX(), locationCapability
				.getLocation().getY() - 1);
		// Back at the origin, the drop targets the cell to its right.
		moveTo(originX, originY);
		getCapability(Gripper.class).drop(locationCapability.getLocation()
				.getX() + 1, locationCapability.getLocation().getY());
	}

	/**
	 * Moves one cell at a time, all of x first and then all of y. Going from (10,10) to (15,14)
	 * passes through (15,10). It returns only once Location reports the target, so a move that
	 * leaves the position unchanged makes the loop repeat.
	 */
	private void moveTo(final int newX, final int newY) {
		final Location locationCapability = getCapability(Location.class);
		while (locationCapability.getLocation().getX() != newX)
			if (locationCapability.getLocation().getX() < newX)
				getCapability(HolonomicMovement.class).move(
						locationCapability.getLocation().getX() + 1,
						locationCapability.getLocation().getY());
			else
				getCapability(HolonomicMovement.class).move(
						locationCapability.getLocation().getX() - 1,
						locationCapability.getLocation().getY());
		while (locationCapability.getLocation().getY() != newY)
			if (locationCapability.getLocation().getY() < newY)
				getCapability(HolonomicMovement.class).move(
						locationCapability.getLocation().getX(),
						locationCapability.getLocation().getY() + 1);
			else
				getCapability(HolonomicMovement.class).move(
						locationCapability.getLocation().getX(),
						locationCapability.getLocation().getY() - 1);
	}
}
