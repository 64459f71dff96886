// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Set;

/**
 * An instance of a specification goal, with its own identifier and a parameter.
 *
 * @param <SpecificationGoalType> the type of the goal's specification
 * @param <ParameterType> the type of the parameter
 */
public interface InstanceGoal<SpecificationGoalType extends SpecificationGoal, ParameterType> {

	/**
	 * @return the specification goal this goal is an instance of
	 */
	SpecificationGoalType getGoalType();

	UniqueIdentifier<?> getIdentifier();

	ParameterType getParameter();

	/**
	 * @return the roles that achieve this goal's specification
	 */
	Set<Role> getAchievedBySet();
}
