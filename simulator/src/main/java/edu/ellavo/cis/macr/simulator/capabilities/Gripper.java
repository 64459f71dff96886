package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.simulator.capabilities.attributes.HasAttachedObject;

/**
 * The <i>Gripper</i> interface allows an agent to grasp and release tangible
 * objects.
 * 
 */
public interface Gripper extends Capability, HasAttachedObject {
	/**
	 * Grips an object at the displacement to the specified absolute (x, y)
	 * coordinates from the agent's local origin. If an object is successfully
	 * gripped, the <i>Gripper</i> later reports that it has an attached object.
	 * 
	 * @return - <code>true</code> if the grip succeeded, otherwise
	 *         <code>false</code>.
	 */
	public boolean grab(int x, int y);

	/**
	 * Drops the object at the displacement to the specified absolute (x, y)
	 * coordinates from the agent's local origin.
	 * 
	 * @return <code>true</code> if the drop succeeded, otherwise
	 *         <code>false</code>.
	 */
	public boolean drop(int x, int y);
}
