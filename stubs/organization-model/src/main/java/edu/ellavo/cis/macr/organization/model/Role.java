// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * A role: it achieves goals (each with a score) and requires capabilities.
 */
public interface Role {

	UniqueIdentifier<?> getIdentifier();

	/**
	 * Records that this role achieves the goal with the given score.
	 */
	void setAchievesScore(SpecificationGoal goal, double score);

	/**
	 * @return the score with which this role achieves the goal, 0 when it does not achieve it
	 */
	double getAchievesScore(SpecificationGoal goal);

	/**
	 * Records that this role requires the capability.
	 */
	void addRequires(Capability capability);

	/**
	 * Role capability function: how well the agent can play this role for the goal.
	 *
	 * @return 0 when this role does not achieve the goal's specification or the agent lacks one of
	 *         the required capabilities, else the product of the agent's possession scores of the
	 *         required capabilities (1 when none are required)
	 */
	double rcf(Agent<?> agent, InstanceGoal<?, ?> goal);
}
