package edu.ellavo.cis.macr.sim.policy.learning;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.sim.models.EventModel;

import java.util.HashMap;

/**
 * The state of the run in progress. An assignment stays under way until its achievement or
 * failure is recorded.
 */
public class MutableSystemState extends SystemState {

	/**
	 * The empty state, at the start of a run.
	 */
	public MutableSystemState(EventModel eventModel) {
		super(new AssignmentCache(eventModel), new HashMap<Fact, Integer>());
	}

	MutableSystemState(SystemState state) {
		super(state.assignmentCache, state.facts);
	}

	public void recordAssignment(Assignment assignment) {
		add(new Fact(Kind.ASSIGNED, assignmentCache.getAssignment(assignment)), 1);
	}

	public void recordAgentFailure(Assignment assignment) {
		finish(Kind.FAILED, assignment);
	}

	public void recordGoalAcheivement(Assignment assignment) {
		finish(Kind.ACHIEVED, assignment);
	}

	/**
	 * @return a copy of this state as it was before the assignment was recorded
	 */
	public SystemState backtrack(Assignment assignment) {
		MutableSystemState state = new MutableSystemState(this);
		state.add(new Fact(Kind.ASSIGNED, assignmentCache.getAssignment(assignment)), -1);
		return state;
	}

	private void finish(Kind kind, Assignment assignment) {
		SpecAssignment specAssignment = assignmentCache.getAssignment(assignment);
		add(new Fact(Kind.ASSIGNED, specAssignment), -1);
		add(new Fact(kind, specAssignment), 1);
	}

	private void add(Fact fact, int change) {
		int count = count(fact) + change;
		if (count > 0) {
			facts.put(fact, count);
		} else {
			facts.remove(fact);
		}
	}
}
