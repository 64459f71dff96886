package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.organization.model.Assignment;

/**
 * An assignment handed from the reasoning agent to the agent's body, with the plan the body
 * chose to carry it out.
 */
public class AssignmentTask {
	private final Assignment assignment;
	private Plan plan = null;

	public AssignmentTask(Assignment assignment) {
		this.assignment = assignment;
	}

	public Assignment getAssignment() {
		return assignment;
	}

	public void setPlan(Plan plan) {
		this.plan = plan;
	}
}
