package edu.ellavo.cis.macr.sim.policy.learning;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.sim.policy.AssignmentPolicy;
import edu.ellavo.cis.macr.sim.util.Lattice;

import java.util.List;

/**
 * Learns assignment policies from the assignments made during runs and their outcomes.
 */
public interface AssignmentPolicyLearner {

	public void recordAgentGoalAssignment(Assignment assignment);

	public void recordAgentGoalFailure(Assignment assignment);

	public void recordAgentGoalSuccess(Assignment assignment);

	/**
	 * Starts a new run; what was learned is kept.
	 */
	public void resetState();

	/**
	 * @return the lattice of the policies learned so far, or null if there is none
	 */
	public Lattice<AssignmentPolicy> getPolicyLattice();

	/**
	 * @return the policies of the last lattice given by getPolicyLattice, or null
	 */
	public List<AssignmentPolicy> getPolicies();
}
