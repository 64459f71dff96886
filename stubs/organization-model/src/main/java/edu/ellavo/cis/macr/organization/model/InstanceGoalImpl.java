// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Set;

public class InstanceGoalImpl<SpecificationGoalType extends SpecificationGoal, ParameterType> implements
		InstanceGoal<SpecificationGoalType, ParameterType> {

	private final SpecificationGoalType goalType;

	private final UniqueIdentifier<?> identifier;

	private final ParameterType parameter;

	public InstanceGoalImpl(final SpecificationGoalType goalType, final UniqueIdentifier<?> identifier,
			final ParameterType parameter) {
		this.goalType = goalType;
		this.identifier = identifier;
		this.parameter = parameter;
	}

	@Override
	public SpecificationGoalType getGoalType() {
		return goalType;
	}

	@Override
	public UniqueIdentifier<?> getIdentifier() {
		return identifier;
	}

	@Override
	public ParameterType getParameter() {
		return parameter;
	}

	@Override
	public Set<Role> getAchievedBySet() {
		return goalType.getAchievedBySet();
	}

	@Override
	public String toString() {
		return goalType + "(" + parameter + ")";
	}
}
