package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;

/**
 * The <i>Location</i> capability holds where the agent believes it is. Movement capabilities
 * shift it by each step they take, even when the step slips, so it can drift from the agent's
 * actual location; a GPS reading can set it back.
 */
public interface Location extends Capability {

	/**
	 * @return a copy of the believed location
	 */
	public LocationData getLocation();

	/**
	 * @param location
	 *            the new believed location; <code>null</code> (a failed reading) keeps the old one
	 */
	public void setLocation(LocationData location);
}
