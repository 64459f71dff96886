package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;

import java.util.Collection;

/**
 * Sensor capability that reports tangible objects near its owner as positions relative to the
 * owner.
 */
public interface Sonar extends CapabilityAction {
    
    /**
     * This method returns a list of points relative to this sonar's position
     * where there are tangible objects.
     * 
     * @return A collection of points where there are tangible objects.
     */
    public Collection<LocationData> sense();
}
