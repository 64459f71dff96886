// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import java.util.Objects;

/**
 * An agent playing a role to achieve an instance goal. Assignments of the same agent, role and
 * goal are equal.
 */
public class Assignment {

	private final Agent<?> agent;

	private final Role role;

	private final InstanceGoal<?, ?> instanceGoal;

	public Assignment(final Agent<?> agent, final Role role, final InstanceGoal<?, ?> instanceGoal) {
		this.agent = agent;
		this.role = role;
		this.instanceGoal = instanceGoal;
	}

	public Agent<?> getAgent() {
		return agent;
	}

	public Role getRole() {
		return role;
	}

	public InstanceGoal<?, ?> getInstanceGoal() {
		return instanceGoal;
	}

	@Override
	public boolean equals(final Object object) {
		if (object instanceof Assignment) {
			final Assignment other = (Assignment) object;
			return agent.equals(other.agent) && role.equals(other.role) && instanceGoal.equals(other.instanceGoal);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(agent, role, instanceGoal);
	}

	@Override
	public String toString() {
		return "<" + agent + ", " + role + ", " + instanceGoal + ">";
	}
}
