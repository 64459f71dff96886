/*
 * Builds a conjunctive cleaning goal tree, an agent model and a policy model around one
 * TransitionPolicyLearner, then drives a SimulatorEngine through two phases of runs. Each run ends
 * by resetting the agents, the policies and the learner's state. Each phase starts by clearing
 * engine successes and agent failures, and ends by printing both counts and calling
 * getLearnedPolicies, so the second phase runs after it. The learned policies are printed once,
 * after both phases.
 */
package examples;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree;
import edu.ellavo.cis.macr.organization.model.Agent;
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
import edu.ellavo.cis.macr.sim.policy.learning.MutableSystemState;
import edu.ellavo.cis.macr.sim.policy.learning.TransitionPolicyLearner;
import edu.ellavo.cis.macr.sim.util.Lattice;

import java.util.HashSet;
import java.util.Set;

/**
 * Four cleaning goals, three cleaners. Flaky tires after one job and fails every later one in the
 * run. The policy "one job per agent" is relaxed whenever it blocks the fourth goal; the learner
 * then learns when not to give Flaky a job.
 */
public class PolicyExample {

	/** An agent that does its first job of a run and fails the rest. */
	static class Flaky extends AgentImpl<Object> implements Failable {
		/**
		 * jobs counts setAssignment calls since the last reset. failures counts recordFailure
		 * calls since the last clear, so it can total a whole phase.
		 */
		private int jobs = 0;
		private int failures = 0;

		Flaky() {
			super(StringIdentifier.getIdentifier("Flaky"));
		}

		public boolean setAssignment(Assignment assignment) {
			// The pre-increment makes jobs 1 on the first call after reset, so only that call
			// returns true; the second call sees 2 and returns false.
			return ++jobs == 1;
		}

		public void recordFailure() {
			failures++;
		}

		public int getFailures() {
			return failures;
		}

		/**
		 * Zeroes only the job count; the failure count is left for clear.
		 */
		public void reset() {
			jobs = 0;
		}

		public void clear() {
			failures = 0;
		}
	}

	/** Guidance: no agent is given a second job in a run. */
	static class OneJobEach implements AssignmentPolicy {
		/**
		 * busy holds the agents given a job since the last reset, matched through Agent equality.
		 */
		private final Set<Agent<?>> busy = new HashSet<Agent<?>>();
		private boolean active = true;

		public boolean isValidAssignment(Assignment assignment) {
			// While inactive every assignment passes. While active, any agent already in busy is
			// refused. With three cleaners and four goals, the fourth goal finds every agent busy
			// unless the policy is set inactive.
			return !active || !busy.contains(assignment.getAgent());
		}

		public void recordAssignment(Assignment assignment) {
			busy.add(assignment.getAgent());
		}

		public void reset() {
			busy.clear();
		}

		/**
		 * There is nothing to clear here, since busy is emptied by reset.
		 */
		public void clear() {
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public String toString() {
			return "One job each";
		}
	}

	/**
	 * Registers the same OneJobEach instance in the inherited assignmentPolicies and policies
	 * lists, and makes it the head of the only lattice in a new PolicyLattice.
	 */
	static class CleaningPolicies extends PolicyModel {
		CleaningPolicies(TransitionPolicyLearner learner) {
			super(learner);
			OneJobEach oneJobEach = new OneJobEach();
			assignmentPolicies.add(oneJobEach);
			policies.add(oneJobEach);
			policyLattice = new PolicyLattice();
			policyLattice.addLattice(new Lattice<AssignmentPolicy>(oneJobEach));
		}
	}

	public static void main(String[] args) {
		GoalSpecificationTree<GoalInstance> goals = new GoalSpecificationTree<GoalInstance>();
		GoalSpecification clean = new GoalSpecification("Clean", GoalSpecification.goalType.CONJUNCTIVE);
		GoalSpecification sweep = new GoalSpecification("Sweep", GoalSpecification.goalType.LEAF);
		GoalSpecification mop = new GoalSpecification("Mop", GoalSpecification.goalType.LEAF);
		GoalSpecification dust = new GoalSpecification("Dust", GoalSpecification.goalType.LEAF);
		GoalSpecification polish = new GoalSpecification("Polish", GoalSpecification.goalType.LEAF);
		goals.addGoals(clean, sweep, mop, dust, polish);
		goals.addChildren(clean, sweep, mop, dust, polish);
		goals.setRoot(clean);

		Role cleaner = new RoleImpl(StringIdentifier.getIdentifier("Cleaner"));
		// All four leaves are achieved by the one Cleaner role, and all three agents are capable
		// of it, so any agent can take any goal.
		sweep.addAchievedBy(cleaner);
		mop.addAchievedBy(cleaner);
		dust.addAchievedBy(cleaner);
		polish.addAchievedBy(cleaner);

		Flaky flaky = new Flaky();
		AgentModel agents = new AgentModel();
		agents.setCapableOf(new AgentImpl<Object>(StringIdentifier.getIdentifier("Steady")), cleaner);
		agents.setCapableOf(new AgentImpl<Object>(StringIdentifier.getIdentifier("Sturdy")), cleaner);
		agents.setCapableOf(flaky, cleaner);

		EventModel events = new EventModel();
		// The learner's empty starting state and the engine are given the same EventModel
		// instance.
		TransitionPolicyLearner learner = new TransitionPolicyLearner(new MutableSystemState(events), events);
		CleaningPolicies policies = new CleaningPolicies(learner);
		SimulatorEngine engine = new SimulatorEngine(goals, policies, events, agents);

		// Sets the runs per phase: the first argument if present, else 100. A non-numeric argument
		// throws NumberFormatException.
		int runs = args.length > 0 ? Integer.parseInt(args[0]) : 100;
		for (int phase = 0; phase < 2; phase++) {
			// Clearing at the start of each phase makes the printed success and failure counts
			// cover only that phase.
			engine.clearSuccess();
			agents.clearAndResetAgents();
			for (int i = 0; i < runs; i++) {
				engine.run();
				// Resets the agents, the policies and the learner's state, so each run starts with
				// no jobs taken and an empty system state.
				agents.resetAgents();
				policies.resetPolicies();
				learner.resetState();
			}
			System.out.println((phase == 0 ? "Without" : "With") + " learned policies: " + engine.getSuccess()
					+ " of " + runs + " runs achieved every goal; Flaky failed " + flaky.getFailures() + " times.");
			// merges what was learned into the policy model
			policies.getLearnedPolicies();
		}
		// Printed once, after both phases.
		policies.printLearnedPolicies();
	}
}
