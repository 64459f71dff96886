// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class SpecificationGoalImpl implements SpecificationGoal {

	private final UniqueIdentifier<?> identifier;

	private final Set<Role> achievedBy = new LinkedHashSet<Role>();

	public SpecificationGoalImpl(final UniqueIdentifier<?> identifier) {
		this.identifier = identifier;
	}

	@Override
	public UniqueIdentifier<?> getIdentifier() {
		return identifier;
	}

	@Override
	public Set<Role> getAchievedBySet() {
		return Collections.unmodifiableSet(achievedBy);
	}

	@Override
	public void addAchievedBy(final Role role) {
		achievedBy.add(role);
	}

	@Override
	public <SpecificationGoalType extends SpecificationGoal, ParameterType> InstanceGoal<SpecificationGoalType, ParameterType> getInstanceGoal(
			final SpecificationGoalType specificationGoal, final UniqueIdentifier<?> identifier, final ParameterType parameter) {
		return new InstanceGoalImpl<SpecificationGoalType, ParameterType>(specificationGoal, identifier, parameter);
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
