/*
 * Finds the best assignment of agents to role–goal pairs by exhaustive search. reorganize first
 * pairs each working goal with every role that can achieve it and takes every subset of those
 * pairs. For each agent it keeps only the subsets whose every pair has a positive rcf for that
 * agent. It then tries each combination of one kept subset per agent, loading it into the
 * organization and scoring it with oaf. The best combination is both returned and left installed
 * in the organization.
 */
package edu.ellavo.cis.macr.simulator.organization.algorithms;

import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.simulator.logging.Logger;
import edu.ellavo.cis.macr.simulator.organization.AbstractReorganizationAlgorithm;
import edu.ellavo.cis.macr.simulator.organization.ReasoningAgent;
import edu.ellavo.cis.macr.simulator.utils.PowerSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CentralizedBruteForce extends AbstractReorganizationAlgorithm<SpecificationGoal, InstanceGoal<?, ?>> {

	private static final boolean DEBUG = false;
	private static final boolean LOG = true;

	/**
	 * Equality needs both role and goal to be equal, while hashCode hashes the "<role,goal>" text,
	 * so the two agree only while equal roles and goals report identifiers with equal string
	 * forms.
	 */
	public static class Map {
		public final Role role;
		public final InstanceGoal<?, ?> goal;

		public Map(Role role, InstanceGoal<?, ?> goal) {
			this.role = role;
			this.goal = goal;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Map) {
				if (role.equals(((Map) obj).role) && goal.equals(((Map) obj).goal)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			return new StringBuilder("<").append(role.getIdentifier()).append(",").append(goal.getIdentifier()).append(">").toString();
		}
	}

	/**
	 * Per-agent search state: assignments holds the subsets this agent can perform, and index is
	 * this agent's digit in the combination counter; index is advanced in place, so the counter
	 * state lives here rather than in the search method.
	 */
	public static class Link {
		public final Agent<?> agent;
		public final List<Set<Map>> assignments = new ArrayList<Set<Map>>();
		public int index = 0;

		public Link(Agent<?> agent) {
			this.agent = agent;
		}

		@Override
		public String toString() {
			// Prints the agent and its subset count on one line, then each subset in braces
			// separated by commas, with an empty subset shown as "{  }".
			StringBuilder sb = new StringBuilder(agent + ": " + assignments.size() + "\n");
			boolean isFirstSet = true;
			for (Set<Map> set : assignments) {
				if (isFirstSet) {
					sb.append("{ ");
					isFirstSet = false;
				} else {
					sb.append(", { ");
				}
				boolean isFirstElement = true;
				for (Map m : set) {
					if (isFirstElement) {
						sb.append(m.toString());
						isFirstElement = false;
					} else {
						sb.append(new StringBuilder(", ").append(m.toString()).toString());
					}
				}
				sb.append(" }");
			}
			return sb.toString();
		}
	}

	public CentralizedBruteForce(ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>> parent) {
		super(parent);
	}

	public <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> Collection<Assignment> reorganize(
			Organization<GoalType, InstanceGoalType> organization, Collection<InstanceGoalType> workingGoals, Collection<Agent<?>> workingAgents) {
		List<Link> links = new ArrayList<Link>();
		// Links are appended in workingAgents order, and that order decides which agent's index
		// changes fastest during the search.
		buildLinks(links, organization, workingGoals, workingAgents);
		return findOptimalOrganization(links, organization);
	}

	/**
	 * this function builds the links between the agents and the possible assignments
	 */
	private <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> void buildLinks(List<Link> links,
			Organization<GoalType, InstanceGoalType> organization, Collection<InstanceGoalType> workingGoals, Collection<Agent<?>> agents) {
		// Collecting into a HashSet drops repeated role–goal pairs, using Map.equals and hashCode.
		Set<Map> mapSet = new HashSet<Map>();
		for (InstanceGoal<?, ?> goal : workingGoals) {
			for (Role role : goal.getAchievedBySet()) {
				mapSet.add(new Map(role, goal));
			}
		}
		Set<Set<Map>> powerSet = PowerSet.powerSet(mapSet);
		for (Agent<?> agent : agents) {
			Link link = new Link(agent);
			for (Set<Map> set : powerSet) {
				// A subset is kept only if rcf is positive for every pair in it; an empty subset
				// always passes because capable starts true.
				boolean capable = true;
				for (Map map : set) {
					capable &= (map.role.rcf(agent, map.goal) > 0);
				}
				if (capable) {
					link.assignments.add(set);
				}
			}
			links.add(link);
		}
	}

	/**
	 * this function finds the assignments with the highest oaf score
	 */
	private <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> Collection<Assignment> findOptimalOrganization(
			List<Link> links, Organization<GoalType, InstanceGoalType> organization) {
		// The total is the product of each agent's subset count, e.g. 3 agents with 2, 4 and 1
		// subsets give 8 combinations; an agent with no subsets makes it 0, so nothing is scored.
		long numberOfCombinations = 1;
		for (Link link : links) {
			if (LOG) Logger.log(link.agent.getIdentifier() + ": Number Of Assignments = " + link.assignments.size() + "\n");
			numberOfCombinations *= link.assignments.size();
		}
		if (LOG) Logger.log(new StringBuilder("Number Of Combinations = ").append(numberOfCombinations).append("\n").toString());
		// Starting at 0 with a strict comparison below means a combination is kept only if it
		// scores above 0; otherwise the empty collection is returned and installed.
		double bestAssignmentScore = 0;
		Collection<Assignment> bestAssignmentSet = new ArrayList<Assignment>();
		for (long combination = 0; combination < numberOfCombinations; combination++) {
			Collection<Assignment> assignmentSet = new ArrayList<Assignment>();
			for (Link link : links) {
				// Each link's current index picks one of its subsets, and together the indexes
				// name one combination.
				Set<Map> inner = link.assignments.get(link.index);
				for (Map m : inner) {
					assignmentSet.add(new Assignment(link.agent, m.role, m.goal));
				}
			}
			// Clearing first makes the organization hold exactly this combination when oaf scores
			// it.
			organization.clearAssignments();
			organization.addAssignments(assignmentSet);
			double score = organization.oaf();
			if (score > bestAssignmentScore) {
				bestAssignmentScore = score;
				bestAssignmentSet = assignmentSet;
			}

			// Advances the indexes like a mixed-radix counter with the first link as the lowest
			// digit: with sizes 2 and 3 they run (0,0), (1,0), (0,1), (1,1), (0,2), (1,2), and
			// after the last one every index wraps back to 0.
			for (int i = 0; i < links.size(); i++) {
				Link link = links.get(i);
				link.index++;
				if (link.index < link.assignments.size()) {
					break;
				} else {
					link.index = 0;
				}
			}
		}
		if (LOG) Logger.log(new StringBuilder("Best Assignment Set: (").append(bestAssignmentScore).append(")\n").toString());
		if (LOG) {
			Logger.log("{\n");
			for (Assignment assignment : bestAssignmentSet) {
				Logger.log(new StringBuilder("  ").append(assignment.toString()).append("\n").toString());
			}
			Logger.log("}\n");
		}
		// The final trial left its own combination installed, so the best one is loaded again
		// before returning.
		organization.clearAssignments();
		organization.addAssignments(bestAssignmentSet);
		return bestAssignmentSet;
	}
}
