// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A role; roles with equal identifiers are equal. Goals and capabilities are matched by identifier.
 */
public class RoleImpl implements Role {

	private final UniqueIdentifier<?> identifier;

	private final Map<UniqueIdentifier<?>, Double> achieves = new LinkedHashMap<UniqueIdentifier<?>, Double>();

	private final Map<UniqueIdentifier<?>, Capability> requires = new LinkedHashMap<UniqueIdentifier<?>, Capability>();

	public RoleImpl(final UniqueIdentifier<?> identifier) {
		this.identifier = identifier;
	}

	@Override
	public UniqueIdentifier<?> getIdentifier() {
		return identifier;
	}

	@Override
	public void setAchievesScore(final SpecificationGoal goal, final double score) {
		achieves.put(goal.getIdentifier(), score);
	}

	@Override
	public double getAchievesScore(final SpecificationGoal goal) {
		final Double score = achieves.get(goal.getIdentifier());
		return score == null ? 0.0 : score;
	}

	@Override
	public void addRequires(final Capability capability) {
		requires.put(capability.getIdentifier(), capability);
	}

	@Override
	public double rcf(final Agent<?> agent, final InstanceGoal<?, ?> goal) {
		if (!achieves.containsKey(goal.getGoalType().getIdentifier())) {
			return 0.0;
		}
		double score = 1.0;
		for (final UniqueIdentifier<?> capability : requires.keySet()) {
			final Double possesses = agent.getPossesses(capability);
			if (possesses == null) {
				return 0.0;
			}
			score *= possesses;
		}
		return score;
	}

	@Override
	public boolean equals(final Object object) {
		return object instanceof Role && ((Role) object).getIdentifier().equals(identifier);
	}

	@Override
	public int hashCode() {
		return identifier.hashCode();
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
