// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Set;

/**
 * A goal of the organization's goal specification; it knows the roles that achieve it.
 */
public interface SpecificationGoal {

	UniqueIdentifier<?> getIdentifier();

	/**
	 * @return the roles that achieve this goal
	 */
	Set<Role> getAchievedBySet();

	/**
	 * Records that a role achieves this goal (see {@link Organization#specifyAchievesRelation}).
	 */
	void addAchievedBy(Role role);

	/**
	 * Makes an instance of the given specification goal with an identifier and a parameter.
	 */
	<SpecificationGoalType extends SpecificationGoal, ParameterType> InstanceGoal<SpecificationGoalType, ParameterType> getInstanceGoal(
			SpecificationGoalType specificationGoal, UniqueIdentifier<?> identifier, ParameterType parameter);
}
