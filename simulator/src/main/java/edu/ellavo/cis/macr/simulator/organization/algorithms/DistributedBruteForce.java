/*
 * Runs the same exhaustive search as the centralized version, but each agent works out only its
 * own capable subsets and shares them by message. reorganize builds this agent's kept subsets and
 * sends that list to every agent in the organization. It then ends turns until its message count
 * equals the organization's agent count, and turns each received message into a Link for its
 * sender. The combination search over those links matches the centralized one and adds
 * per-combination logging. Each instance also opens its own window and writes its progress to a
 * text area there.
 */
package edu.ellavo.cis.macr.simulator.organization.algorithms;

import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.logging.Logger;
import edu.ellavo.cis.macr.simulator.organization.AbstractReorganizationAlgorithm;
import edu.ellavo.cis.macr.simulator.organization.Message;
import edu.ellavo.cis.macr.simulator.organization.ReasoningAgent;
import edu.ellavo.cis.macr.simulator.utils.PowerSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DistributedBruteForce extends AbstractReorganizationAlgorithm<SpecificationGoal, InstanceGoal<?, ?>> {

	private static final boolean DEBUG = true;
	private static final boolean LOG = true;

	/**
	 * Pairs a sending agent with the subset list carried in its message; index is that agent's
	 * digit in the combination counter and starts at 0.
	 */
	private static class Link {
		public final Agent<?> agent;
		public final List<Set<CentralizedBruteForce.Map>> assignments;
		public int index = 0;

		public Link(Agent<?> agent, List<Set<CentralizedBruteForce.Map>> assignments) {
			this.agent = agent;
			this.assignments = assignments;
		}

		@Override
		public String toString() {
			// Uses the same text layout as the centralized Link: agent and subset count, then each
			// subset in braces.
			StringBuilder sb = new StringBuilder(agent + ": " + assignments.size() + "\n");
			boolean isFirstSet = true;
			for (Set<CentralizedBruteForce.Map> set : assignments) {
				if (isFirstSet) {
					sb.append("{ ");
					isFirstSet = false;
				} else {
					sb.append(", { ");
				}
				boolean isFirstElement = true;
				for (CentralizedBruteForce.Map m : set) {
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

	/**
	 * Wraps a subset list as message content from sender to receiver, passing null for the
	 * superclass's third argument.
	 */
	private static class DBFMessage extends Message<Enum<?>> {
		private static final long serialVersionUID = 1L;

		public DBFMessage(UniqueIdentifier sender, UniqueIdentifier receiver, Object content) {
			super(sender, receiver, null, content);
		}
	}

	/**
	 * Receives every progress line written by reorganize and its helpers; these lines have no
	 * effect on the result.
	 */
	private final JTextArea textArea;

	public DistributedBruteForce(ReasoningAgent<SpecificationGoal, InstanceGoal<?, ?>> parent) {
		super(parent);
		// Each instance opens its own visible 300 by 200 window titled with the parent agent, so
		// constructing one needs a display that Swing can use.
		textArea = new JTextArea();
		JFrame frame = new JFrame(parent.toString());
		frame.getContentPane().add(new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS));
		frame.setSize(300, 200);
		frame.setVisible(true);
	}

	public <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> Collection<Assignment> reorganize(
			Organization<GoalType, InstanceGoalType> organization, Collection<InstanceGoalType> workingGoals, Collection<Agent<?>> workingAgents) {
		List<Set<CentralizedBruteForce.Map>> maps = new ArrayList<Set<CentralizedBruteForce.Map>>();
		// buildMaps must run before send, because send transmits the same list object that
		// buildMaps fills.
		buildMaps(maps, organization, workingGoals);
		send(maps, organization);
		// This agent's own link arrives with the others, as it sends its maps to itself too.
		List<Link> links = new ArrayList<DistributedBruteForce.Link>();
		// Blocks until one message per organization agent is counted, then builds one Link per
		// received message.
		receive(links, organization);
		textArea.append(new StringBuilder("#links = ").append(links.size()).append("\n").toString());
		return findOptimalOrganization(links, organization);
	}

	private <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> void buildMaps(List<Set<CentralizedBruteForce.Map>> maps,
			Organization<GoalType, InstanceGoalType> organization, Collection<InstanceGoalType> workingGoals) {
		// Pairs are collected as in the centralized version, with the set dropping repeated
		// role–goal pairs.
		Set<CentralizedBruteForce.Map> mapSet = new HashSet<CentralizedBruteForce.Map>();
		for (InstanceGoal<?, ?> goal : workingGoals) {
			for (Role role : goal.getAchievedBySet()) {
				mapSet.add(new CentralizedBruteForce.Map(role, goal));
			}
		}
		// The counts and listings written here and below go only to the window and do not change
		// which subsets are kept.
		textArea.append(new StringBuilder("#map=").append(mapSet.size()).append("\n").toString());
		boolean isFirst = true;
		textArea.append("{ ");
		for (CentralizedBruteForce.Map m : mapSet) {
			if (isFirst) {
				textArea.append(m.toString());
				isFirst = false;
			} else {
				textArea.append(new StringBuilder(", ").append(m.toString()).toString());
			}
		}
		textArea.append(" }\n");

		// A power set of n pairs has 2^n subsets, e.g. 3 pairs give 8, and each agent computes it
		// over all pairs, not only the ones it can perform.
		Set<Set<CentralizedBruteForce.Map>> powerSet = PowerSet.powerSet(mapSet);
		textArea.append(new StringBuilder("#powerset=").append(powerSet.size()).append("\n").toString());
		textArea.append("{\n");
		for (Set<CentralizedBruteForce.Map> set : powerSet) {
			boolean isFirstInSet = true;
			textArea.append("  { ");
			for (CentralizedBruteForce.Map m : set) {
				if (isFirstInSet) {
					textArea.append(m.toString());
					isFirstInSet = false;
				} else {
					textArea.append(new StringBuilder(", ").append(m.toString()).toString());
				}
			}
			textArea.append(" }\n");
		}
		textArea.append("}\n");

		// Capability is checked only for this agent, found in the organization by the parent's
		// identifier; an empty subset is always kept because capable starts true.
		for (Set<CentralizedBruteForce.Map> set : powerSet) {
			boolean capable = true;
			for (CentralizedBruteForce.Map map : set) {
				capable &= (map.role.rcf(organization.getAgent(getParent().getIdentifier()), map.goal) > 0);
			}
			if (capable) {
				maps.add(set);
			}
		}
		textArea.append(new StringBuilder("#maps = ").append(maps.size()).append("\n").toString());
	}

	private <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> void send(List<Set<CentralizedBruteForce.Map>> maps,
			Organization<GoalType, InstanceGoalType> organization) {
		// The same list object becomes the content of every message sent in this loop.
		for (Agent<?> agent : organization.getAgents()) {
			// The cast means contact information must be a String, or a ClassCastException is
			// thrown before anything is sent.
			textArea.append(new StringBuilder("Sending maps to ").append((String) agent.getContactInformation()).append(" with a size of ")
					.append(maps.size()).append("\n").toString());
			getParent().send(new DBFMessage(getParent().getIdentifier(), agent.getIdentifier(), maps));
		}
	}

	private <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> void receive(List<Link> links,
			Organization<GoalType, InstanceGoalType> organization) {
		// Both counts are read again after each endTurn, and the loop exits only when they are
		// exactly equal.
		while (getParent().messages() != organization.getAgents().size()) {
			textArea.append(new StringBuilder("Waiting For Messages (").append(getParent().messages()).append(") | Agents (")
					.append(organization.getAgents().size()).append(")\n").toString());
			getParent().endTurn();
		}
		textArea.append(new StringBuilder("Messages (").append(getParent().messages()).append(") | Agents (").append(organization.getAgents().size())
				.append(")\n").toString());
		// Drains the queue until receive returns null, adding Links in arrival order; that order
		// decides which agent's index changes fastest in the search.
		Message<?> message = getParent().receive();
		while (message != null) {
			// The sender's identifier is looked up in the organization to get the agent record
			// that the later assignments will use.
			links.add(new Link(organization.getAgent(message.getSender()), (List<Set<CentralizedBruteForce.Map>>) message
					.getContent()));
			message = getParent().receive();
		}
	}

	/**
	 * this function finds the assignments with the highest oaf score
	 */
	private <GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> Collection<Assignment> findOptimalOrganization(
			List<Link> links, Organization<GoalType, InstanceGoalType> organization) {
		// The Start and End markers and the per-combination output are logged even though other
		// lines check LOG.
		Logger.log("-- Start -- : findOptimalOrganization(List<Link>, Organization)\n");
		// Product of subset counts, e.g. sizes 2 and 3 give 6 combinations; with no links it stays
		// 1, so one empty combination is scored.
		long numberOfCombinations = 1;
		for (Link link : links) {
			if (LOG) Logger.log(link.agent.getIdentifier() + ": Number Of Assignments = " + link.assignments.size() + "\n");
			numberOfCombinations *= link.assignments.size();
		}
		if (LOG) Logger.log(new StringBuilder("Number Of Combinations = ").append(numberOfCombinations).append("\n").toString());
		// Only a strictly higher score replaces the best, so the first of tied scores wins, and if
		// nothing scores above 0 the empty collection is returned.
		double bestAssignmentScore = 0;
		Collection<Assignment> bestAssignmentSet = new ArrayList<Assignment>();
		for (long combination = 0; combination < numberOfCombinations; combination++) {
			Logger.log(new StringBuilder("--- Combination ").append(combination).append(" ---\n").toString());
			boolean isFirst = true;
			// Logs each link's index over its subset count on one line, e.g. "a1: (1 / 2), a2: (0
			// / 3)".
			for (Link link : links) {
				if (isFirst) {
					Logger.log(link.agent.getIdentifier() + ": (" + link.index + " / " + link.assignments.size() + ")");
					isFirst = false;
				} else {
					Logger.log(new StringBuilder(", ").append(link.agent.getIdentifier()).append(": (").append(link.index).append(" / ")
							.append(link.assignments.size()).append(")").toString());
				}
			}
			Logger.log("\n");
			Collection<Assignment> assignmentSet = new ArrayList<Assignment>();
			for (Link link : links) {
				// Each index selects that agent's current subset, and every pair in it becomes an
				// Assignment for that agent.
				Set<CentralizedBruteForce.Map> inner = link.assignments.get(link.index);
				for (CentralizedBruteForce.Map m : inner) {
					assignmentSet.add(new Assignment(link.agent, m.role, m.goal));
				}
			}
			// Clearing first makes the organization hold exactly this combination when oaf scores
			// it.
			organization.clearAssignments();
			organization.addAssignments(assignmentSet);
			double score = organization.oaf();
			Logger.log(new StringBuilder("Current Assignment Set: (").append(score).append(")\n").toString());
			Logger.log("{\n");
			for (Assignment assignment : assignmentSet) {
				Logger.log(new StringBuilder("  ").append(assignment.toString()).append("\n").toString());
			}
			Logger.log("}\n");
			if (score > bestAssignmentScore) {
				bestAssignmentScore = score;
				bestAssignmentSet = assignmentSet;
			}

			// Steps the indexes as a mixed-radix counter with the first link as the lowest digit,
			// e.g. sizes 2 and 3 give (0,0), (1,0), (0,1) and so on, and every index wraps back to
			// 0 after the last combination.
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
		Logger.log(new StringBuilder("Best Assignment Set: (").append(bestAssignmentScore).append(")\n").toString());
		Logger.log("{\n");
		for (Assignment assignment : bestAssignmentSet) {
			Logger.log(new StringBuilder("  ").append(assignment.toString()).append("\n").toString());
		}
		Logger.log("}\n");
		// The last trial left its own combination installed, so the best one is loaded again
		// before returning.
		organization.clearAssignments();
		organization.addAssignments(bestAssignmentSet);
		Logger.log("-- End -- : findOptimalOrganization(List<Link>, Organization)\n");
		return bestAssignmentSet;
	}
}
