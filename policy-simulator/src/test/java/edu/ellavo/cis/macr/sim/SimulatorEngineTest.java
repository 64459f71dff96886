/*
 * Tests SimulatorEngine's success count on a two-leaf conjunctive tree that a single Worker agent
 * must fully carry out. Each test builds a PolicyModel with no learner from a Blocking assignment
 * policy and a separately chosen lattice. The tests cover three cases: relaxing a blocking policy
 * through the lattice, failing when the blocking policy sits outside it, and a goal-achievement
 * policy whose violation returns the goal's achieved event.
 */
package edu.ellavo.cis.macr.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import edu.ellavo.cis.macr.goalmodel.Event;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree;
import edu.ellavo.cis.macr.organization.model.AgentImpl;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.RoleImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.sim.models.AgentModel;
import edu.ellavo.cis.macr.sim.models.EventModel;
import edu.ellavo.cis.macr.sim.models.PolicyModel;
import edu.ellavo.cis.macr.sim.policy.AssignmentPolicy;
import edu.ellavo.cis.macr.sim.policy.GoalAchievementPolicy;
import edu.ellavo.cis.macr.sim.policy.NullPolicy;
import edu.ellavo.cis.macr.sim.policy.Policy;
import edu.ellavo.cis.macr.sim.policy.PolicyLattice;
import edu.ellavo.cis.macr.sim.util.Lattice;

import org.junit.Test;

public class SimulatorEngineTest {

	private final GoalSpecificationTree<GoalInstance> goals = new GoalSpecificationTree<GoalInstance>();
	private final GoalSpecification a = new GoalSpecification("A", GoalSpecification.goalType.LEAF);
	private final GoalSpecification b = new GoalSpecification("B", GoalSpecification.goalType.LEAF);
	private final Role role = new RoleImpl(StringIdentifier.getIdentifier("Worker"));
	private final AgentModel agents = new AgentModel();
	private final EventModel events = new EventModel();

	public SimulatorEngineTest() {
		GoalSpecification root = new GoalSpecification("Root", GoalSpecification.goalType.CONJUNCTIVE);
		goals.addGoals(root, a, b);
		goals.addChildren(root, a, b);
		goals.setRoot(root);
		a.addAchievedBy(role);
		b.addAchievedBy(role);
		// Only Worker1 is capable of the role, so both A and B must be assigned to it.
		agents.setCapableOf(new AgentImpl<Object>(StringIdentifier.getIdentifier("Worker1")), role);
	}

	/** Refuses the assignments of one goal, or of every goal, while active. */
	static class Blocking implements AssignmentPolicy {
		private final GoalSpecification goal;
		private boolean active = true;

		Blocking(GoalSpecification goal) {
			this.goal = goal;
		}

		public boolean isValidAssignment(Assignment assignment) {
			// Inactive, everything passes. Active with a null goal, everything is refused. Active
			// with a goal, only assignments whose goal specification is that exact instance are
			// refused. For example, Blocking(b) refuses B but allows A.
			return !active || (goal != null && assignment.getInstanceGoal().getGoalType() != goal);
		}

		public void recordAssignment(Assignment assignment) {
		}

		public void clear() {
		}

		public void reset() {
		}

		public void setActive(boolean active) {
			this.active = active;
		}
	}

	/**
	 * Builds an anonymous PolicyModel with a null learner in an instance initializer. The
	 * assignment policy and the lattice are set independently, so a test can leave the policy out
	 * of the lattice.
	 */
	private static PolicyModel policies(final AssignmentPolicy policy, final Lattice<? extends Policy> lattice) {
		return new PolicyModel(null) {
			{
				assignmentPolicies.add(policy);
				policyLattice = new PolicyLattice();
				policyLattice.addLattice(lattice);
			}
		};
	}

	@Test
	public void runCountsSuccessesRelaxingThePolicyLattice() {
		// A null goal makes this Blocking refuse every assignment while active.
		Blocking blocking = new Blocking(null);
		// blocking sits one level below the head, so it is relaxed at the second level
		Lattice<AssignmentPolicy> lattice = new Lattice<AssignmentPolicy>(NullPolicy.NULL_POLICY);
		lattice.addChild(blocking);
		SimulatorEngine engine = new SimulatorEngine(goals, policies(blocking, lattice), events, agents);
		for (int i = 0; i < 3; i++) {
			engine.run();
		}
		// All three runs must succeed. The next check passes a null assignment, which an active
		// Blocking with no goal rejects without ever reading it.
		assertEquals(3, engine.getSuccess());
		// relaxation lasts one round only
		assertFalse(blocking.isValidAssignment(null));
	}

	@Test
	public void runFailsWhenTheBlockingPolicyIsOutsideTheLattice() {
		// The lattice holds only NULL_POLICY, so relaxing it never deactivates the Blocking.
		SimulatorEngine engine = new SimulatorEngine(goals,
				policies(new Blocking(null), new Lattice<AssignmentPolicy>(NullPolicy.NULL_POLICY)), events, agents);
		engine.run();
		assertEquals(0, engine.getSuccess());
	}

	@Test
	public void relaxedGoalPolicyRecordsViolationAndItsEventIsApplied() {
		// B can never be assigned; the relaxed goal policy records the violation and answers
		// with B's achieved event, so the run still succeeds.
		final int[] violations = {0};
		// The counter is a one-element array so the anonymous class can increment it.
		GoalAchievementPolicy mustAchieveB = new GoalAchievementPolicy() {
			public boolean affectsGoal(GoalInstance goal) {
				return goal.getSpecificationGoal() == b;
			}

			public Event<GoalInstance> recordViolation(GoalInstance goal) {
				violations[0]++;
				return events.getAcheivedEvent(goal);
			}

			public void recordAchievement(GoalInstance goal) {
			}

			public void clear() {
			}

			public void reset() {
			}

			public void setActive(boolean active) {
			}
		};
		// Blocking(b) is not in the lattice, so B stays unassignable. A can still go to Worker1,
		// and B is left to the goal policy.
		SimulatorEngine engine = new SimulatorEngine(goals,
				policies(new Blocking(b), new Lattice<GoalAchievementPolicy>(mustAchieveB)), events, agents);
		engine.run();
		// Exactly one violation is recorded, for the one instance of B in the run.
		assertEquals(1, violations[0]);
		assertEquals(1, engine.getSuccess());
	}
}
