/*
 * Contract for agents that can fail assignments, counting failures, with clear and reset.
 */
package edu.ellavo.cis.macr.sim.agent;

import edu.ellavo.cis.macr.organization.model.Assignment;

public interface Failable {

	public void clear();

	public void reset();

	public int getFailures();

	public void recordFailure();

	public boolean setAssignment(Assignment assignment);
}
