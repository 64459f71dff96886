package edu.ellavo.cis.macr.sim.policy;

import edu.ellavo.cis.macr.organization.model.Assignment;

/**
 * A policy that restricts which agent and role may be assigned to a goal.
 */
public interface AssignmentPolicy extends Policy {

	public boolean isValidAssignment(Assignment assignment);

	/**
	 * Told of every assignment carried out, so it can track what has been assigned.
	 */
	public void recordAssignment(Assignment assignment);
}
