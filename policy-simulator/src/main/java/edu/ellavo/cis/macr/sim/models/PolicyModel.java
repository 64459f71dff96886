/*
 * Holds the policies a simulation consults: assignment policies, goal achievement policies, a
 * combined list used for bulk clear and reset, and a policy lattice. An optional learner can
 * contribute policies. getLearnedPolicies swaps the previously merged learned policies out of the
 * lattice and lists and puts the learner's current ones in. The record methods forward assignment
 * outcomes to the learner when there is one.
 */
package edu.ellavo.cis.macr.sim.models;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.sim.policy.AssignmentPolicy;
import edu.ellavo.cis.macr.sim.policy.GoalAchievementPolicy;
import edu.ellavo.cis.macr.sim.policy.Policy;
import edu.ellavo.cis.macr.sim.policy.PolicyLattice;
import edu.ellavo.cis.macr.sim.policy.learning.AssignmentPolicyLearner;
import edu.ellavo.cis.macr.sim.util.Lattice;

import java.util.ArrayList;
import java.util.List;

public class PolicyModel {

	protected PolicyLattice policyLattice;
	protected final List<AssignmentPolicy> assignmentPolicies = new ArrayList<AssignmentPolicy>();
	protected final List<GoalAchievementPolicy> goalAcheivementPolicies = new ArrayList<GoalAchievementPolicy>();
	protected final List<Policy> policies = new ArrayList<Policy>();
	/**
	 * May be null; every method that uses the learner checks for null first, so a null learner
	 * turns learning off.
	 */
	protected final AssignmentPolicyLearner policyLearner;

	// this is for the policyLearner;
	protected final List<AssignmentPolicy> learnedAssignmentPolicies = new ArrayList<AssignmentPolicy>();
	/**
	 * The lattice last merged in from the learner, kept so the next refresh can remove exactly
	 * that one; null until the first refresh.
	 */
	protected Lattice<AssignmentPolicy> learnedPolicyLattice = null;

	public PolicyModel(AssignmentPolicyLearner policyLearner) {
		super();
		this.policyLearner = policyLearner;
	}

	/**
	 * Each policy is cleared before it is reset.
	 */
	public void clearAndResetPolicies() {
		for (Policy policy : policies) {
			policy.clear();
			policy.reset();
		}
	}

	public void resetPolicies() {
		for (Policy policy : policies) {
			policy.reset();
		}
	}

	public PolicyLattice getPolicyLattice() {
		return this.policyLattice;
	}

	public List<AssignmentPolicy> getAssignmentPolicies() {
		return assignmentPolicies;
	}

	public List<GoalAchievementPolicy> getGoalAchievementPolicies() {
		return goalAcheivementPolicies;
	}

	public List<Policy> getPolicies() {
		return policies;
	}

	/**
	 * Pulls the learner's current policies into the model before the learner's state is reset, so
	 * what was learned so far stays in use.
	 */
	public void resetLearnedPolicies() {
		if (policyLearner != null) {
			getLearnedPolicies();
			policyLearner.resetState();
		}
	}

	/**
	 * Old learned policies are removed before new ones are added, so repeated calls don't pile up
	 * duplicates; if the learner returns no lattice, the old ones are dropped and nothing replaces
	 * them. policyLattice is used without a null check here.
	 */
	public void getLearnedPolicies() {
		if (policyLearner != null) {
			policyLattice.removeLattice(learnedPolicyLattice);
			policies.removeAll(learnedAssignmentPolicies);
			assignmentPolicies.removeAll(learnedAssignmentPolicies);
			learnedAssignmentPolicies.clear();
			learnedPolicyLattice = policyLearner.getPolicyLattice();
			if (learnedPolicyLattice != null) {
				policyLattice.addLattice(learnedPolicyLattice);
				List<AssignmentPolicy> learnedPolicies = policyLearner.getPolicies();
				learnedAssignmentPolicies.addAll(learnedPolicies);

				assignmentPolicies.addAll(learnedPolicies);
				policies.addAll(learnedPolicies);
			}
		}
	}

	public void printLearnedPolicies() {
		if (policyLearner == null || policyLearner.getPolicies() == null) {
			return;
		}
		for (Policy policy : policyLearner.getPolicies()) {
			System.out.println(policy + " learned.\n");
		}
	}

	/**
	 * Returns null, not an empty string, when there is no learner or it has no policy list.
	 */
	public String printLearnedPoliciesToString() {
		String output = "";
		if (policyLearner == null || policyLearner.getPolicies() == null) {
			return null;
		}
		for (Policy policy : policyLearner.getPolicies()) {
			output += policy + " learned.\n\n";
		}
		return output;
	}

	/**
	 * These three forwarders do nothing when there is no learner.
	 */
	public void recordAgentGoalAssignment(Assignment assignment) {
		if (policyLearner != null) {
			policyLearner.recordAgentGoalAssignment(assignment);
		}
	}

	public void recordAgentGoalFailure(Assignment assignment) {
		if (policyLearner != null) {
			policyLearner.recordAgentGoalFailure(assignment);
		}
	}

	public void recordAgentGoalSuccess(Assignment assignment) {
		if (policyLearner != null) {
			policyLearner.recordAgentGoalSuccess(assignment);
		}
	}
}
