// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An organization: its goals, roles, capabilities and agents, each kept by identifier, the
 * relations between them, and the current assignments.
 *
 * @param <SpecificationGoalType> the type of the specification goals
 * @param <InstanceGoalType> the type of the instance goals
 */
public class Organization<SpecificationGoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> {

	private final String name;

	private final Map<UniqueIdentifier<?>, SpecificationGoalType> goals = new LinkedHashMap<UniqueIdentifier<?>, SpecificationGoalType>();

	private final Map<UniqueIdentifier<?>, Role> roles = new LinkedHashMap<UniqueIdentifier<?>, Role>();

	private final Map<UniqueIdentifier<?>, Capability> capabilities = new LinkedHashMap<UniqueIdentifier<?>, Capability>();

	private final Map<UniqueIdentifier<?>, Agent<?>> agents = new LinkedHashMap<UniqueIdentifier<?>, Agent<?>>();

	private final Collection<Assignment> assignments = new ArrayList<Assignment>();

	public Organization(final String name) {
		this.name = name;
	}

	public void addSpecificationGoal(final SpecificationGoalType goal) {
		goals.put(goal.getIdentifier(), goal);
	}

	/**
	 * @return the goal with the identifier, null when there is none
	 */
	public SpecificationGoalType getSpecificationGoal(final UniqueIdentifier<?> identifier) {
		return goals.get(identifier);
	}

	public void addRole(final Role role) {
		roles.put(role.getIdentifier(), role);
	}

	public void addRoles(final Collection<? extends Role> roles) {
		for (final Role role : roles) {
			addRole(role);
		}
	}

	public Set<Role> getRoles() {
		return new LinkedHashSet<Role>(roles.values());
	}

	public void addCapability(final Capability capability) {
		capabilities.put(capability.getIdentifier(), capability);
	}

	public void addCapabilities(final Collection<? extends Capability> capabilities) {
		for (final Capability capability : capabilities) {
			addCapability(capability);
		}
	}

	public Set<Capability> getCapabilities() {
		return new LinkedHashSet<Capability>(capabilities.values());
	}

	public void addAgents(final Collection<? extends Agent<?>> agents) {
		for (final Agent<?> agent : agents) {
			this.agents.put(agent.getIdentifier(), agent);
		}
	}

	/**
	 * @return the agent with the identifier, null when there is none
	 */
	public Agent<?> getAgent(final UniqueIdentifier<?> identifier) {
		return agents.get(identifier);
	}

	public Set<Agent<?>> getAgents() {
		return new LinkedHashSet<Agent<?>>(agents.values());
	}

	/**
	 * The role achieves the goal with the score.
	 */
	public void specifyAchievesRelation(final UniqueIdentifier<?> roleIdentifier, final UniqueIdentifier<?> goalIdentifier,
			final double score) {
		final Role role = get(roles, roleIdentifier, "role");
		final SpecificationGoalType goal = get(goals, goalIdentifier, "goal");
		role.setAchievesScore(goal, score);
		goal.addAchievedBy(role);
	}

	/**
	 * The role requires the capability.
	 */
	public void specifyRequiresRelation(final UniqueIdentifier<?> roleIdentifier, final UniqueIdentifier<?> capabilityIdentifier) {
		get(roles, roleIdentifier, "role").addRequires(get(capabilities, capabilityIdentifier, "capability"));
	}

	/**
	 * The agent possesses the capability with the score.
	 */
	public void specifyPossessesRelation(final UniqueIdentifier<?> agentIdentifier, final UniqueIdentifier<?> capabilityIdentifier,
			final double score) {
		get(agents, agentIdentifier, "agent").addPossesses(get(capabilities, capabilityIdentifier, "capability"), score);
	}

	public void clearAssignments() {
		assignments.clear();
	}

	public void addAssignments(final Collection<Assignment> assignments) {
		this.assignments.addAll(assignments);
	}

	/**
	 * Organization assignment function: the sum, over the current assignments, of the score with
	 * which the role achieves the goal's specification times the role's rcf for the agent and goal.
	 */
	public double oaf() {
		double score = 0.0;
		for (final Assignment assignment : assignments) {
			final Role role = assignment.getRole();
			final InstanceGoal<?, ?> goal = assignment.getInstanceGoal();
			score += role.getAchievesScore(goal.getGoalType()) * role.rcf(assignment.getAgent(), goal);
		}
		return score;
	}

	private static <T> T get(final Map<UniqueIdentifier<?>, T> elements, final UniqueIdentifier<?> identifier, final String kind) {
		final T element = elements.get(identifier);
		if (element == null) {
			throw new IllegalArgumentException("No " + kind + " " + identifier);
		}
		return element;
	}

	@Override
	public String toString() {
		return name;
	}
}
