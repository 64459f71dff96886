/*
 * Reduces an Assignment to a value key made of agent, role, goal specification and the event
 * model's generalised parameter. SystemState facts use it as their key. equals and hashCode read
 * the same four fields, so equal keys collide in a HashMap.
 */
package edu.ellavo.cis.macr.sim.policy.learning;

import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.sim.models.EventModel;

import java.util.Objects;

/**
 * An assignment generalised from the goal instance to its specification and the event model's
 * generalised parameter, so assignments of different instances of a goal compare equal.
 */
public class SpecAssignment {

	private final Agent<?> agent;
	private final Role role;
	private final SpecificationGoal goal;
	private final Object parameter;

	public SpecAssignment(Assignment assignment, EventModel eventModel) {
		this.agent = assignment.getAgent();
		this.role = assignment.getRole();
		this.goal = assignment.getInstanceGoal().getGoalType();
		// The parameter may be null, which is why equals compares it with Objects.equals. Agent,
		// role and goal are compared with equals directly, so they are expected to be non-null.
		this.parameter = eventModel.generalizeParameter(assignment.getInstanceGoal());
	}

	public boolean equals(Object o) {
		if (o instanceof SpecAssignment) {
			SpecAssignment other = (SpecAssignment) o;
			return agent.equals(other.agent) && role.equals(other.role)
					&& goal.equals(other.goal)
					&& Objects.equals(parameter, other.parameter);
		}
		return false;
	}

	/**
	 * Hashes exactly the fields equals compares, which keeps equal keys in the same bucket.
	 */
	public int hashCode() {
		return Objects.hash(agent, role, goal, parameter);
	}

	public String toString() {
		return "<" + agent + ", " + role + ", " + goal + "(" + parameter + ")>";
	}
}
