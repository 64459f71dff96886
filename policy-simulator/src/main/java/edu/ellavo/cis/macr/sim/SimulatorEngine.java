package edu.ellavo.cis.macr.sim;

import edu.ellavo.cis.macr.goalmodel.ChangeList;
import edu.ellavo.cis.macr.goalmodel.Event;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceTree;
import edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.sim.models.AgentModel;
import edu.ellavo.cis.macr.sim.models.EventModel;
import edu.ellavo.cis.macr.sim.models.PolicyModel;
import edu.ellavo.cis.macr.sim.policy.AssignmentPolicy;
import edu.ellavo.cis.macr.sim.policy.GoalAchievementPolicy;
import edu.ellavo.cis.macr.sim.policy.Policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs one randomized simulation of the goal model per call to run, and counts the runs in which
 * every goal was achieved.
 */
public class SimulatorEngine {

	private final GoalSpecificationTree<GoalInstance> goalTree;
	private final PolicyModel policyModel;
	private final EventModel eventModel;
	private final AgentModel agentModel;
	private final boolean debug;
	/**
	 * Accumulates across calls to run until clearSuccess is called.
	 */
	private int success = 0;

	public SimulatorEngine(GoalSpecificationTree<GoalInstance> goalTree,
			PolicyModel policyModel, EventModel eventModel, AgentModel agentModel) {
		this(goalTree, policyModel, eventModel, agentModel, false);
	}

	public SimulatorEngine(GoalSpecificationTree<GoalInstance> goalTree,
			PolicyModel policyModel, EventModel eventModel, AgentModel agentModel,
			boolean debug) {
		super();
		this.goalTree = goalTree;
		this.policyModel = policyModel;
		this.eventModel = eventModel;
		this.agentModel = agentModel;
		this.debug = debug;
	}

	/**
	 * Each round shuffles the available goals, attempts some assignments, then feeds the resulting
	 * events back into the goal instance tree. Rounds stop once no goal is left, or once no goal
	 * could be assigned even after relaxing policies.
	 */
	public void run() {
		GoalInstanceTree<GoalInstance> goalInstanceTree = new GoalInstanceTree<GoalInstance>(
				goalTree);
		List<Event<GoalInstance>> eventList = new ArrayList<Event<GoalInstance>>();
		ChangeList<GoalInstance> changeList;
		changeList = goalInstanceTree.initalTriggers("Initial_Trigger");
		List<GoalInstance> availableGoals = new ArrayList<GoalInstance>();
		availableGoals.addAll(changeList.getAdded());
		// A goal that the same change list both adds and removes ends up absent.
		availableGoals.removeAll(changeList.getRemoved());
		List<GoalInstance> goalsToAchieve;
		Assignment assignment;
		boolean viable = true;
		// viable starts true only so that the first round runs.
		while (viable && !availableGoals.isEmpty()) {
			// Reshuffled every round so that no goal is always tried first.
			Collections.shuffle(availableGoals);
			goalsToAchieve = new ArrayList<GoalInstance>();
			viable = false;
			for (GoalInstance goal : availableGoals) {
				assignment = makeAssignment(goal);
				// viable records that some valid assignment existed, even if the coin flip below
				// skips it.
				viable = (assignment != null) || viable;
				// Each valid assignment is carried out with probability about one half. A round
				// may therefore finish with nothing attempted and still be viable.
				if ((assignment != null) && (Math.random() > 0.5)) {
					if (debug) {
						System.out.println(assignment);
					}
					// All finalizeAssignment does is carry out the assignment
					// but doesn't announce achievement, if the assignment was
					// carried out we add the goal to goalsToAchieve
					if (finalizeAssignment(assignment)) {
						// We don't announce achievement until later in order to
						// prevent concurrent modification exception
						goalsToAchieve.add(goal);
					}
				}
			} // Finish trying assignment for goals

			if (!viable) {
				// we had no viable solutions so we must check whether policies
				// prevent this from being viable.

				if (policyModel.getPolicyLattice() != null) {
					// i walks the lattice levels from 0 upward, and getPolicies returning null
					// ends the search.
					int i = 0;
					List<Policy> newPolicies = policyModel.getPolicyLattice()
							.getPolicies(i++);
					List<Policy> currentPolicies = new ArrayList<Policy>();
					while ((!viable) && (newPolicies != null)) {
						
						
						// Deactivation is cumulative, because currentPolicies keeps every level
						// tried so far in this round.
						for(Policy policy : newPolicies) {
							policy.setActive(false);
						}
						
						currentPolicies.addAll(newPolicies);
						Collections.shuffle(currentPolicies);
						for (GoalInstance goal : availableGoals) {
							// If assignment is valid with these policies
							// deactivated we are viable
							assignment = makeAssignment(goal);
							viable = assignment != null || viable;
							if (assignment != null && Math.random() > 0.5) {
								if (debug) {
									System.out.println(assignment);
								}
								// All finalizeAssignment does is carry out the
								// assignment
								// but doesn't announce achievement, if the
								// assignment was
								// carried out we add the goal to goalsToAchieve
								if (finalizeAssignment(assignment)) {
									// We don't announce achievement until later
									// in order to
									// prevent concurrent modification exception
									goalsToAchieve.add(goal);
								}
								// Once one assignment is attempted at this level, the remaining
								// goals wait for the next round.
								break;
							}

							// the goal was not assigned, so record a violation
							// for the first deactivated policy affecting it
							for (Policy policy : currentPolicies) {
								if (policy instanceof GoalAchievementPolicy) {
									GoalAchievementPolicy goalPolicy = (GoalAchievementPolicy) policy;
									if (goalPolicy.affectsGoal(goal)) {
										Event<GoalInstance> event = goalPolicy
												.recordViolation(goal);
										// A recorded violation counts as progress, so the outer
										// loop keeps running even though no assignment succeeded.
										viable = true;
										if (event != null) {
											eventList.add(event);

										}
										break;
									}
								}
							}

						}

						newPolicies = policyModel.getPolicyLattice().getPolicies(
								i++);
					}
					// reset policy state to be like it was before we started
					// doing this loop
					for (Policy policy : currentPolicies) {
						// Relaxation lasts only for this round, and every policy deactivated above
						// is switched back on.
						policy.setActive(true);
					}
				} // if there were no policies then the goal just could not
					// possibly be accomplished

			} // if no viable assignments there could have been policy
				// violations holding things up

			if (!goalsToAchieve.isEmpty()) {
				// Generated events are queued before the achieved event, so their triggers are
				// applied first.
				for (GoalInstance goal : goalsToAchieve) {
					eventList.addAll(eventModel.eventGeneration(goal));
					eventList.add(eventModel.getAcheivedEvent(goal));
					for (GoalAchievementPolicy policy : policyModel
							.getGoalAchievementPolicies()) {
						policy.recordAchievement(goal);
					}
				}
				// we perform all of the achievements after assignments.
				goalsToAchieve.clear();
			}
			// process the triggers from all events for this round of achieving
			// goals
			for (Event<GoalInstance> event : eventList) {
				// Triggers are applied only here, after all assignments of the round, because
				// occured changes availableGoals.
				changeList = goalInstanceTree.occured(event);
				availableGoals.addAll(changeList.getAdded());
				availableGoals.removeAll(changeList.getRemoved());
			}

			// clear the event list when we are done with all of the
			// trigger/event associations
			eventList.clear();
		}
		// got everything done
		if (availableGoals.isEmpty()) {
			success++;
			if (debug) {
				System.out.println("SUCCESS!!");
			}
		} else if (viable) {
			System.out.println("WUH?!!");
		}
	}

	/**
	 * Returns the first agent and role pair, in random order, that every assignment policy
	 * accepts. Returns null when none does or when the goal has no achieving role.
	 */
	public Assignment makeAssignment(GoalInstance goal) {
		List<Role> achieves = new ArrayList<Role>(goal.getAchievedBySet());
		Collections.shuffle(achieves);
		Assignment assignment = null;
		for (Role role : achieves) {
			// Every achieving role must have been registered through setCapableOf, since shuffling
			// a null list throws. The shuffle also reorders the model's stored list itself.
			List<Agent<?>> agents = agentModel.getAgentsCapableOf(role);
			Collections.shuffle(agents);
			for (Agent<?> agent : agents) {
				assignment = new Assignment(agent, role, goal);
				for (AssignmentPolicy policy : policyModel.getAssignmentPolicies()) {
					if (!policy.isValidAssignment(assignment)) {
						assignment = null;
						break;
					}
				}
				if (assignment != null) {
					break;
				}
			}
			if (assignment != null) {
				break;
			}
		}
		return assignment;
	}

	/**
	 * Finalizes an assignment and records that assignment to the policies.
	 * 
	 * @param assignment
	 *            the assignment that is to be finalized.
	 * @return the status of the assignment
	 */
	public boolean finalizeAssignment(Assignment assignment) {
		// The learner hears of every attempt, but assignment policies only record the ones the
		// agent actually carried out.
		policyModel.recordAgentGoalAssignment(assignment);
		if (agentModel.recordAgentGoalAssignment(assignment)) {
			for (AssignmentPolicy policy : policyModel.getAssignmentPolicies()) {
				policy.recordAssignment(assignment);
			}
			policyModel.recordAgentGoalSuccess(assignment);
			return true;
		} else {
			policyModel.recordAgentGoalFailure(assignment);
			return false;
		}
	}

	public void clearSuccess() {
		this.success = 0;
	}

	public int getSuccess() {
		return success;
	}
}
