/*
 * Exposes the object a capability holds; SteeredMovement moves any non-null one with the agent.
 */
package edu.ellavo.cis.macr.simulator.capabilities.attributes;

import edu.ellavo.cis.macr.simulator.object.IObject;

public interface HasAttachedObject
{
    public IObject getAttachedObject();
}
