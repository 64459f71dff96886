/*
 * Tests TransitionPolicyLearner in two ways. The first runs it inside a SimulatorEngine with an
 * always-failing agent beside a reliable one. The second feeds it assignment, success and failure
 * records directly. Both check the learner's assignment policies with valid(), which accepts an
 * assignment only if every policy does. The second test also checks that a learned refusal applies
 * only in the recorded state the bad transition happened in.
 */
package edu.ellavo.cis.macr.sim.policy.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.macr.goalmodel.Event;
import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree;
import edu.ellavo.cis.macr.goalmodel.UID;
import edu.ellavo.cis.macr.organization.model.AgentImpl;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.RoleImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.sim.SimulatorEngine;
import edu.ellavo.cis.macr.sim.agent.Failable;
import edu.ellavo.cis.macr.sim.models.AgentModel;
import edu.ellavo.cis.macr.sim.models.EventModel;
import edu.ellavo.cis.macr.sim.models.PolicyModel;
import edu.ellavo.cis.macr.sim.policy.AssignmentPolicy;
import edu.ellavo.cis.macr.sim.policy.PolicyLattice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TransitionPolicyLearnerTest {

	private final EventModel events = new EventModel();
	private final Role role = new RoleImpl(StringIdentifier.getIdentifier("Worker"));

	/** Fails every assignment and remembers them. */
	static class Failing extends AgentImpl<Object> implements Failable {
		/**
		 * Holds every assignment handed to this agent, in order.
		 */
		final List<Assignment> failed = new ArrayList<Assignment>();

		Failing() {
			super(StringIdentifier.getIdentifier("Failing"));
		}

		public boolean setAssignment(Assignment assignment) {
			failed.add(assignment);
			// Returning false makes every assignment fail.
			return false;
		}

		public void recordFailure() {
		}

		/**
		 * Counts the failed assignments, not recordFailure calls, since recordFailure does
		 * nothing.
		 */
		public int getFailures() {
			return failed.size();
		}

		public void clear() {
		}

		public void reset() {
		}
	}

	/**
	 * Returns true only if every policy accepts the assignment; an empty list therefore accepts
	 * everything.
	 */
	private static boolean valid(List<AssignmentPolicy> policies, Assignment assignment) {
		for (AssignmentPolicy policy : policies) {
			if (!policy.isValidAssignment(assignment)) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void mergedPoliciesRefuseTheFailingAgentsAssignment() {
		GoalSpecificationTree<GoalInstance> goals = new GoalSpecificationTree<GoalInstance>();
		GoalSpecification root = new GoalSpecification("Root", GoalSpecification.goalType.CONJUNCTIVE);
		GoalSpecification work = new GoalSpecification("Work", GoalSpecification.goalType.LEAF);
		goals.addGoals(root, work);
		goals.addChildren(root, work);
		goals.setRoot(root);
		work.addAchievedBy(role);
		Failing failing = new Failing();
		AgentImpl<Object> steady = new AgentImpl<Object>(StringIdentifier.getIdentifier("Steady"));
		AgentModel agents = new AgentModel();
		agents.setCapableOf(failing, role);
		agents.setCapableOf(steady, role);
		// The policy model has the learner, an empty PolicyLattice and no assignment policies of
		// its own.
		PolicyModel policies = new PolicyModel(new TransitionPolicyLearner(new MutableSystemState(events), events)) {
			{
				policyLattice = new PolicyLattice();
			}
		};
		SimulatorEngine engine = new SimulatorEngine(goals, policies, events, agents);
		for (int i = 0; i < 30; i++) {
			engine.run();
			// Called after each of the 30 runs.
			policies.resetLearnedPolicies();
		}
		// Every run must succeed, so the work Failing drops still gets done.
		assertEquals(30, engine.getSuccess());
		assertFalse(failing.failed.isEmpty());
		Assignment failed = failing.failed.get(0);
		// The first failed assignment is refused, while the same goal instance given to Steady is
		// accepted. This shows the learned refusal depends on the agent.
		assertFalse(valid(policies.getAssignmentPolicies(), failed));
		assertTrue(valid(policies.getAssignmentPolicies(),
				new Assignment(steady, role, failed.getInstanceGoal())));
	}

	/**
	 * Builds a fresh LEAF specification and a goal instance for it, triggered by a Start event
	 * with parameter "p" and a UID from the name.
	 */
	private GoalInstance goal(String name) {
		GoalSpecification spec = new GoalSpecification(name, GoalSpecification.goalType.LEAF);
		EventSpec start = new EventSpec("Start", null, EventSpec.eventType.POSITIVE);
		return new GoalInstance(null, spec, new Event<GoalInstance>(null, start, "p"), new UID(name));
	}

	/**
	 * Records the assignment, then its success, on the learner.
	 */
	private static void achieve(TransitionPolicyLearner learner, Assignment assignment) {
		learner.recordAgentGoalAssignment(assignment);
		learner.recordAgentGoalSuccess(assignment);
	}

	@Test
	public void badTransitionIsLearnedOnlyInTheStateItHappenedIn() {
		Assignment x = new Assignment(new AgentImpl<Object>(StringIdentifier.getIdentifier("X")), role, goal("G"));
		Assignment y = new Assignment(new AgentImpl<Object>(StringIdentifier.getIdentifier("Y")), role, goal("H"));
		// z uses y's agent Y but a different goal K.
		Assignment z = new Assignment(y.getAgent(), role, goal("K"));
		TransitionPolicyLearner learner = new TransitionPolicyLearner(new MutableSystemState(events), events);
		// x succeeds in two states: at the start, and after z
		achieve(learner, x);
		// resetState separates runs, so x is achieved once from the start state and once after z.
		learner.resetState();
		achieve(learner, z);
		achieve(learner, x);
		learner.resetState();
		learner.getPolicyLattice();
		// good transitions alone learn nothing beyond the null policy
		assertEquals(1, learner.getPolicies().size());

		// x fails after y
		achieve(learner, y);
		learner.recordAgentGoalAssignment(x);
		learner.recordAgentGoalFailure(x);
		learner.resetState();
		learner.getPolicyLattice();
		List<AssignmentPolicy> policies = learner.getPolicies();
		// The failure adds exactly one policy to the one from before.
		assertEquals(2, policies.size());
		// After resetState, x is accepted. Once y is achieved, the same policy list refuses x but
		// still accepts y.
		assertTrue(valid(policies, x));
		achieve(learner, y);
		assertFalse(valid(policies, x));
		assertTrue(valid(policies, y));
	}
}
