package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.environment.Environment;

/**
 * The <i>LocationImpl</i> keeps the agent's believed location in the agent's own frame, which
 * starts at (0,0) where the agent starts, until a GPS reading or the agent sets it.
 */
public class LocationImpl extends AbstractCapabilityAction implements Location {

	private final LocationData location = new LocationData(0, 0);

	public LocationImpl(IAgent agent, Environment environment) {
		super(Location.class, agent, environment);
	}

	@Override
	public synchronized LocationData getLocation() {
		return new LocationData(location.getX(), location.getY());
	}

	@Override
	public synchronized void setLocation(LocationData location) {
		if (location != null) {
			this.location.setX(location.getX());
			this.location.setY(location.getY());
		}
	}

	/**
	 * Knowing its own belief never fails.
	 */
	@Override
	public double getFailure() {
		return MIN_FAILURE;
	}

	@Override
	public void reset() { }
}
