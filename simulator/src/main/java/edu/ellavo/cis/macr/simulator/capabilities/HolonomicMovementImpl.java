package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capabilities.attributes.HasAttachedObject;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.IObject;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <i>HolonomicMovementImpl</i> class allows agents to move one square
 * horizontally or vertically, but not diagonally, and allows fo slippage and a
 * failure to reach maximum speed.
 * 
 */
public class HolonomicMovementImpl extends AbstractCapabilityAction implements
		HolonomicMovement {

	/** The debug setting for help with development. */
	private static final boolean DEBUG = false;

	/**
	 * The chance that failure occurs and the agent slips when moving, but
	 * surrounding tangible objects do not.
	 */
	private double slippageFailure;

	/**
	 * The chance that an agent does not reach maximum speed. Currently not
	 * utilized.
	 */
	private double speedFailure;

	/** Indicates if this capability has moved this turn. */
	private boolean hasMoved = false;

	/**
	 * Creates a {@link HolonomicMovementImpl} for the specified agent with the
	 * slippage and speed failure rates.
	 * 
	 * @param agent
	 *            the agent to assign the capability to
	 * @param environment
	 *            the environment surrounding the agent
	 * @param slippageFailure
	 *            the slippage failure rate
	 * @param speedFailure
	 *            the speed failure rate
	 */
	public HolonomicMovementImpl(IAgent agent, Environment environment,
			double slippageFailure, double speedFailure) {
		super(HolonomicMovement.class, agent, environment);

		setSlippageFailure(slippageFailure);
		setSpeedFailure(speedFailure);
	}

	/**
	 * Creates a {@link HolonomicMovementImpl} for the specified agent with the
	 * slippage and speed failure rates.
	 * 
	 * @param capabilityType
	 *            the capability for this holonomic movement, unique to a
	 *            specific capability identifier
	 * @param agent
	 *            the agent to assign the capability to
	 * @param environment
	 *            the environment surrounding the agent
	 * @param slippageFailure
	 *            the slippage failure rate
	 * @param speedFailure
	 *            the speed failure rate
	 */
	protected <MovementType extends HolonomicMovement> HolonomicMovementImpl(
			Class<MovementType> capabilityType, IAgent agent,
			Environment environment, double slippageFailure, double speedFailure) {
		// Subclasses use this constructor to register under their own capability type while
		// keeping this movement logic.
		super(capabilityType, agent, environment);

		setSlippageFailure(slippageFailure);
		setSpeedFailure(speedFailure);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean move(int toRelativeX, int toRelativeY) {
		agentStatus();

		// A second move in the same turn first ends the turn; reset() clears hasMoved.
		if(hasMoved)
			endTurn();
		hasMoved = true;

		// The lock is held from computing the displacement through the move itself, and the
		// finally block releases it on both returns.
		lockData();
		try {

			// Calculate the relative displacement of the move.
			int dX = toRelativeX
					- getOwnerAgent().getCapability(Location.class)
							.getLocation().getX();
			// The target is given in the Location capability's frame, and only the difference is
			// applied to the actual location. For example, with Location at (3,3), a target of
			// (3,4) and the actual location at (10,7), the agent moves to (10,8).
			int dY = toRelativeY
					- getOwnerAgent().getCapability(Location.class)
							.getLocation().getY();

			// If the new location is more than one square away in any direction
			// except vertically or horizontally, then it is not a legal move.
			if (Math.abs(dX) + Math.abs(dY) != 1) {
				// This rejects a zero move, a diagonal such as (1,1), whose sum is 2, and any step
				// longer than one square.
				return false;
			}

			// Move the agent and any attached objects by the given displacements.
			return moveAgent(getOwnerAgent().getActualLocation().getX() + dX,
					getOwnerAgent().getActualLocation().getY() + dY);

		} finally {
			unlockData();
		}
	}

	/**
	 * Moves the agent to the absolute location (<code>toAbsoluteX</code>, <code>toAbsoluteY</code>).
	 * Also moves any tangible objects attached to the agent.
	 * 
	 * @param toAbsoluteX the absolute x-coordinate to move the agent to
	 * @param toAbsoluteY the absolute y-coordinate to move the agent to
	 * 
	 * @return <code>true</code> if the move succeeded, otherwise <code>false</code> is returned
	 */
	private boolean moveAgent(int toAbsoluteX, int toAbsoluteY) {
		boolean result = true;

		// Calculate the displacement of the move.
		int dX = toAbsoluteX - getOwnerAgent().getActualLocation().getX();
		// Every attached object is checked before anything moves, so a single blocked object
		// cancels the whole move.
		int dY = toAbsoluteY - getOwnerAgent().getActualLocation().getY();
		
		// Check if the agent is moving into an attached object
		boolean agentMovingIntoAttachedObject = false;

		// Check if anything is attached to the agent.
		for (TangibleObject o : getAttachedObjects()) {
			// If the object does not move by the same displacement,
			// check if there is a legal move to the new location.
			if (o.getActualLocation().getX() + dX != getOwnerAgent()
					.getActualLocation().getX()
					|| o.getActualLocation().getY() + dY != getOwnerAgent()
							.getActualLocation().getY()) {
				// Check if a valid move is possible for the object.
				result &= isValidMove(o, o.getActualLocation().getX() + dX, o
						.getActualLocation().getY()
						+ dY);
			}
			
			// If the agent steps into a cell held by an attached object, that object moves away in
			// the same step, so the agent's own target is not checked for occupancy.
			agentMovingIntoAttachedObject |= (toAbsoluteX == o.getActualLocation().getX()) && (toAbsoluteY == o.getActualLocation().getY());
		}

		// If the agent is not moving into the space of an
		// attached object and there is a tangible object there,
		// then then move is not legal.
		if (!agentMovingIntoAttachedObject){
			// The agent's target must be empty.
			result &= isValidMove( getOwnerAgent(), toAbsoluteX, toAbsoluteY);
		}

		// If there are no problems found with the move, then go for it.
		if (result) {
			doMove( toAbsoluteX, toAbsoluteY);
			return true;
		}

		return false;
	}

	/**
	 * Determines if an object can be moved to the specified absolute coordinates.
	 * 
	 * @param objectToMove the object to be moved
	 * @param toAbsoluteX the absolute horizontal location to move the object to
	 * @param toAbsoluteY the absolute vertical locatino to move the object to
	 * 
	 * @return <code>true</code> if the object can be moved the specified location
	 */
	private boolean isValidMove(TangibleObject objectToMove,
			int toAbsoluteX, int toAbsoluteY) {
		// Check if any object is in the way of the object's new location.
		if (hasTangibleObjectAt(toAbsoluteX, toAbsoluteY)
				&& (getOwnerAgent().getActualLocation().getX() != toAbsoluteX 
						|| getOwnerAgent().getActualLocation().getY() != toAbsoluteY)) {
			// A cell is blocked if it holds a tangible object, unless it is the agent's current
			// cell, which the agent is leaving.
			return false;
		}

		return true;
	}

	/**
	 * Determines if a move was successful, so that any objects attached to the
	 * agent are moved according to the slippage failure rate.
	 * 
	 * @param toX
	 *            the new horizontal location of the agent
	 * @param toY
	 *            the new vertical location of the agent
	 */
	private void doMove(int toX, int toY) {
		// Move any objects intended to be moved along with the agent.
		double slippageRandom = Math.random();
		// A single roll decides the whole move; on a slip, neither the attached objects nor the
		// agent's actual location change.
		if (slippageRandom > slippageFailure) {
			for (TangibleObject o : getAttachedObjects()) {
				// Each offset is taken from the agent's actual location before the agent is moved
				// below, so every object shifts by the agent's displacement.
				int x = toX - getOwnerAgent().getActualLocation().getX()
						+ o.getActualLocation().getX();
				int y = toY - getOwnerAgent().getActualLocation().getY()
						+ o.getActualLocation().getY();

				// Set the new location of the object.
				o.setActualLocation(new LocationData(x, y));
				
				// Notify the live display of the update of this object.
				updateChangeList(o.toDisplayInformation());
			}
		}
		
		// Update the location capability of the agent.
		LocationData location = getOwnerAgent().getCapability(
				Location.class).getLocation();
		getOwnerAgent().getCapability(Location.class)
				.setLocation(new LocationData(location.getX() + toX
						- getOwnerAgent().getActualLocation().getX(), location
						.getY()
						+ toY - getOwnerAgent().getActualLocation().getY()));

		// Update the agent's location.
		if (slippageRandom > slippageFailure) {
			// This update must come after the object and Location updates, which read the old
			// actual location; on a slip, only the Location capability has advanced, so it then
			// differs from the actual location.
			getOwnerAgent().setActualLocation(new LocationData(toX, toY));
		}
		
		// Notify the live display of the update of this agent.
		updateChangeList(getOwnerAgent().toDisplayInformation());
	}

	/**
	 * Gets all the tangible objects attached to the agent by a capability.
	 * 
	 * @return a collection of the tangible objects
	 */
	private Collection<TangibleObject> getAttachedObjects() {
		// Each capability that implements HasAttachedObject is asked for its object, and null or
		// non-tangible results are left out.
		Collection<TangibleObject> result = new ArrayList<TangibleObject>();

		for (CapabilityAction c : getOwnerAgent().getCapabilities()) {
			if (c instanceof HasAttachedObject) {
				IObject attachedObject = ((HasAttachedObject) c)
						.getAttachedObject();

				if (attachedObject != null
						&& attachedObject instanceof TangibleObject) {
					result.add((TangibleObject) attachedObject);
				}
			}
		}

		return result;
	}

	/**
	 * Sets the slippage failure rate, clamped to the range [0, 1].
	 * 
	 * @param slippageFailure
	 *            the slippage failure rate
	 */
	public void setSlippageFailure(double slippageFailure) {
		// For example, -0.5 becomes 0 and 2 becomes 1; the roll in doMove then never slips or
		// always slips.
		this.slippageFailure = slippageFailure < 0 ? 0
				: slippageFailure > 1 ? 1 : slippageFailure;
	}

	/**
	 * Gets the slippage failure rate.
	 * 
	 * @return the slippage failure rate
	 */
	public double getSlippageFailure() {
		return slippageFailure;
	}

	/**
	 * Sets the speed failure rate, clamped to the range [0, 1].
	 * 
	 * @param speedFailure
	 *            the speed failure rate
	 */
	public void setSpeedFailure(double speedFailure) {
		this.speedFailure = speedFailure < 0 ? 0
				: speedFailure > 1 ? 1 : speedFailure;
	}

	/**
	 * Gets the speed failure rate.
	 * 
	 * @return the speed failure rate
	 */
	public double getSpeedFailure() {
		return speedFailure;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * For this capability, it is the average of the slippage and speed failure
	 * rates.
	 */
	@Override
	public double getFailure() {
		// For example, rates of 0.1 and 0.3 give 0.2.
		return (slippageFailure + speedFailure) / 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		hasMoved = false;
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
		// The parameters are written in constructor order, slippage before speed.
		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", double.class.getSimpleName());
		parameterElement.appendChild(configDoc
				.createTextNode(Double.toString(slippageFailure)));

		parameterElement = (Element) capabilityElement.appendChild(configDoc
				.createElement("parameter"));
		parameterElement.setAttribute("type", double.class.getSimpleName());
		parameterElement.appendChild(configDoc
				.createTextNode(Double.toString(speedFailure)));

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

		infoFields.put("slippageFailure", Double.toString(slippageFailure));
		infoFields.put("speedFailure", Double.toString(speedFailure));
	}
}
