/*
 * Contract for simulator actions: a capability with a failure rate and XML output that can be
 * reset and can describe itself to the display.
 */
package edu.ellavo.cis.macr.simulator.capability;

import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.XMLFormat;

public interface CapabilityAction extends Capability, Failure, XMLFormat {
	public void reset();

	public void populateCapabilitiesOfDisplayObject(DisplayInformation displayInformation);
}
