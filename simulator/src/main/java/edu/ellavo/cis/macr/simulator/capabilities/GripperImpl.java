package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.objects.attributes.Weight;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <i>GripperImpl</i> class give agents the ability to grasp and release
 * tangible objects.
 * 
 */
public class GripperImpl extends AbstractCapabilityAction implements Gripper {

	/**
	 * Lower bound for setCarryingCapacity, so a capacity of zero or below becomes 1.
	 */
	public static final int MIN_CARRY_WEIGHT = 1;

	/**
	 * Equal to the largest int, so the upper clamp never changes a value.
	 */
	public static final int MAX_CARRY_WEIGHT = Integer.MAX_VALUE;

	/** The debug setting for help with development. */
	private static final boolean DEBUG = false;

	/** The object being carried. */
	private TangibleObject attachedObject = null;

	/** The amount of weight this gripper can hold. */
	private int carryingCapacity;

	/** The chance of the gripper breaking. */
	private double breakFailure;

	/** Indicates if this capability has gripped this turn. */
	private boolean hasGripped = false;

	/**
	 * Creates a <i>GripperImpl</i> for the specified agent, having the specified
	 * carrying capacity and break failure rate.
	 * 
	 * @param agent
	 *            the agent with the capability
	 * @param environment
	 *            the environment surrounding the agent
	 * @param carryingCapacity
	 *            the carrying capacity
	 * @param breakFailure
	 *            the chance of failure
	 */
	public GripperImpl(IAgent agent, Environment environment,
			int carryingCapacity, double breakFailure) {
		super(Gripper.class, agent, environment);

		setCarryingCapacity(carryingCapacity);
		setBreakFailure(breakFailure);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean grab(int dX, int dY) {
		agentStatus();
		
		// hasGripped is shared by grab and drop, so a second grip action in the same turn first
		// ends the turn; reset() clears it.
		if(hasGripped)
			endTurn();
		hasGripped = true;		

		boolean result = false;

		double breakRandom = Math.random();
		// A failed roll returns false and still refreshes the display; for example, a rate of 0.1
		// fails about one grab in ten.
		if (breakRandom > breakFailure) {

			// Get the current actual location of the agent.
			LocationData currentLocation = getOwnerAgent().getActualLocation();
			// Get the location capability.
			Location capability = getOwnerAgent().getCapability(
					Location.class);

			// The coordinates move from the Location capability's frame to actual coordinates, as
			// in drop.
			result = grabObject(currentLocation.getX() + dX
					- capability.getLocation().getX(), currentLocation.getY() + dY
					- capability.getLocation().getY());
			
			updateChangeList(getOwnerAgent().toDisplayInformation());
		} else {
			updateChangeList(getOwnerAgent().toDisplayInformation());
		}

		return result;
	}

	/**
	 * Grabs an object in the agent's immediate range, but only if the agent is
	 * not already carrying an object.
	 * 
	 * @param x
	 *            the absolute value of the object to be grabbed
	 * @param y
	 *            the absolute value of the object to be grabbed
	 * 
	 * @return <code>true</code> if the object could be grabbed, otherwise
	 *         <code>false</code>
	 */
	private boolean grabObject(int x, int y) {

		// The lock is released in the finally block on every return path, including the early
		// returns inside.
		lockData();

		try {
			// If the agent is not already holding an object, then
			// look for an object in the agent's immediate range.
			if (attachedObject == null) {

				// Check that the object is only one unit away in the
				// vertical and horizontal directions, no diagonals.
				if (Math.abs(x - getOwnerAgent().getActualLocation().getX())
						+ Math
								.abs(y - getOwnerAgent().getActualLocation()
										.getY()) == 1) {

					// Check to make sure that there is an object at this
					// location.
					if (hasTangibleObjectAt(x, y)) {

						// Get the object that was found to see if it
						// can be picked up.
						TangibleObject object = getTangibleObjectAt(x, y);

						// If the object is not weighted, then it cannot
						// be picked up.
						if (!object.hasAttribute(Weight.class))
							return false;

						// If the object is too heavy, then it cannot
						// be picked up.
						double objWeight = object
								.getAttribute(Weight.class).getKilograms();
						// Capacity is an int compared against kilograms, and equal weight is
						// allowed: a capacity of 5 lifts 5.0 but not 5.1.
						if (objWeight <= carryingCapacity) {
							// Only one object is held at a time; while it is held, further grabs
							// return false until it is dropped.
							attachedObject = object;
							return true;
						}
					}
				}
			}
		} finally {
			unlockData();
		}

		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean drop(int dX, int dY) {
		agentStatus();

		if(hasGripped)
			endTurn();
		hasGripped = true;
		
		boolean result = false;

		double breakRandom = Math.random();
		if (breakRandom > breakFailure) {
			// Get the location capability.
			Location capability = getOwnerAgent().getCapability(
					Location.class);

			// Use the displacement coordinates to determine the absolute
			// position to drop the object at.
			int newX = getOwnerAgent().getActualLocation().getX() + dX
					- capability.getLocation().getX();
			// Both axes move from the Location capability's frame to actual coordinates by the
			// same shift. For example, with the actual x at 10, the Location x at 2 and dX 3, newX
			// is 10 + 3 - 2 = 11.
			int newY = getOwnerAgent().getActualLocation().getY() + dY
					- capability.getLocation().getY();

			// Use the absolute (x, y) coordinates to drop the object.
			result = dropObject( newX, newY);
			
			updateChangeList(getOwnerAgent().toDisplayInformation());
		} else {
			updateChangeList(getOwnerAgent().toDisplayInformation());
		}

		return result;
	}

	/**
	 * Drops the object at the (x, y) coordinates if there is an object there
	 * already, or at the specifie location. The object cannot be dropped if
	 * another object is in the way.
	 * 
	 * @param x
	 *            the absolute x coordinate to drop the object at
	 * @param y
	 *            the absolute y coordinate to drop the object at
	 * @return <code>true</code> if the object was dropped, otherwise
	 *         <code>false</code>
	 */
	private boolean dropObject(int x, int y) {
		// The lock is held across the check and the move of the object, so both see the same
		// state.
		lockData();

		try {
			// Check that an object is held and that the target is only one
			// unit away in the vertical and horizontal directions, no diagonals.
			if (attachedObject != null
					&& Math.abs(x - getOwnerAgent().getActualLocation().getX())
					+ Math.abs(y - getOwnerAgent().getActualLocation().getY()) == 1) {

				// If there is an object at the specified location but it is not
				// the object being held, then we can't drop it.
				if (!hasTangibleObjectAt(x, y)
						|| (attachedObject.getActualLocation().getX() == x && attachedObject
								.getActualLocation().getY() == y)) {
					// The drop goes ahead if the target cell is empty or holds the carried object
					// itself.
					attachedObject.setActualLocation(new LocationData(x, y));
					updateChangeList(attachedObject.toDisplayInformation());
					// The reference is cleared only after the object is placed and reported, so a
					// failed drop keeps it held.
					attachedObject = null;

					return true;
				}
			}
		} finally {
			unlockData();
		}

		return false;
	}

	/**
	 * Sets the carrying capacity of the gripper.
	 * 
	 * @param carryingCapacity
	 *            the maximum weight that the gripper can hold
	 */
	public void setCarryingCapacity(int carryingCapacity) {
		// For example, 0 or -3 becomes MIN_CARRY_WEIGHT, which is 1.
		this.carryingCapacity = carryingCapacity < MIN_CARRY_WEIGHT ? MIN_CARRY_WEIGHT
				: carryingCapacity > MAX_CARRY_WEIGHT ? MAX_CARRY_WEIGHT
						: carryingCapacity;
	}

	/**
	 * Get the carrying capacity of the gripper in kilograms.
	 * 
	 * @return the carrying capacity
	 */
	public int getCarryingCapacity() {
		return carryingCapacity;
	}

	/**
	 * Sets the chance of the gripper breaking, clamped to the range [0, 1].
	 * 
	 * @param breakFailure
	 *            the break failure rate
	 */
	public void setBreakFailure(double breakFailure) {
		this.breakFailure = breakFailure < 0 ? 0 : breakFailure > 1 ? 1
				: breakFailure;
	}

	/**
	 * Gets the chance of the gripper breaking.
	 * 
	 * @return the break failure rate
	 */
	public double getBreakFailure() {
		return breakFailure;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getFailure() {
		return breakFailure;
	}

	/**
	 * The <i>Gripper</i> reset method simply indicates that the gripper has not
	 * acted during the current turn of the simulation.
	 */
	@Override
	public void reset() {
		// This allows one grab or drop in the next turn without ending it.
		hasGripped = false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IObject getAttachedObject() {
		return attachedObject;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Element toElement(Document configDoc) {
		// Get the base XML element.
		Element capabilityElement = super.toElement(configDoc);

		// Add the constructor parameters.
		Element parameterElement;

		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", int.class.getSimpleName());
		// The parameters are written in constructor order, capacity before failure rate.
		parameterElement.appendChild(configDoc.createTextNode(Integer
				.toString(carryingCapacity)));

		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", double.class.getSimpleName());
		parameterElement.appendChild(configDoc
				.createTextNode(Double.toString(breakFailure)));

		// Return the XML representation.
		return capabilityElement;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populateCapabilitiesOfDisplayObject(
			DisplayInformation displayData) {
		super.populateCapabilitiesOfDisplayObject(displayData);

		Map<String, String> infoFields;
		infoFields = displayData.getCapability(getIdentifier());

		infoFields.put("carryingCapacity", Integer.toString(carryingCapacity));
		infoFields.put("breakFailure", Double.toString(breakFailure));
	}
}
