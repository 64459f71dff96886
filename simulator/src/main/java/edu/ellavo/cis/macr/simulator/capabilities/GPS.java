package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;

/**
 * The <i>GPS</i> interface provides the means to get the current location of the
 * agent via a GPS system.
 * 
 */
public interface GPS extends Capability {

	/**
	 * Read the current location data.
	 * 
	 * @return the LocationData from the GPS or <code>null</code> if the reading fails
	 */
	public LocationData read();
}
