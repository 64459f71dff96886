/*
 * Builds the search and rescue goal specification tree and a goal instance tree over it, then
 * feeds the instance tree a fixed sequence of triggers and events. instance looks up each goal
 * instance by specification name and parameter, and achieved wraps a goal in an ACHIEVED event.
 * print folds every change list into the shared static active set, so it must see each change list
 * in the order the tree returned them, or active drifts from the tree's real state. The second
 * half reads an organization from the same tree and prints role and agent relations.
 */
package examples;

import edu.ellavo.cis.macr.goalmodel.ChangeList;
import edu.ellavo.cis.macr.goalmodel.Event;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceExtensionComparator;
import edu.ellavo.cis.macr.goalmodel.GoalInstanceTree;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.goalmodel.xml.AgentModelXMLParser;
import edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.Role;

import java.util.Set;
import java.util.TreeSet;

/**
 * Reads the search and rescue diagrams, runs the goal instance tree through a few events printing
 * the active leaf goals, then prints the organization read from the role and agent diagrams.
 * Run from the repository root.
 */
public class GoalModelExample {

	public static void main(String[] args) throws Exception {
		String dir = "examples/diagrams/";
		// The xml GoalSpecificationTree constructor parses the file into the tree and throws a
		// RuntimeException if the file cannot be read or parsed.
		GoalSpecificationTree<GoalInstance> tree = new GoalSpecificationTree<GoalInstance>(dir + "sar.goal");
		// The instance tree starts with no instances; instance() can only find goals after
		// initalTriggers has created them.
		GoalInstanceTree<GoalInstance> goals = new GoalInstanceTree<GoalInstance>(tree);

		// Creates the first instances with parameter "Initial"; per GoalInstanceTreeTest these are
		// ScanArea(Initial) and SweepArea(Initial).
		print("initial triggers", goals.initalTriggers("Initial"));
		// instance returns null when no match exists, and a null goal would then be carried into
		// the Event built below.
		GoalInstance sweep = instance(tree, goals, "SweepArea", "Initial");
		GoalInstance scan = instance(tree, goals, "ScanArea", "Initial");
		// Per GoalInstanceTreeTest, a found event from SweepArea adds a RescueVictims instance
		// whose parameter is the event's, here victim1.
		print("SweepArea found(victim1)", goals.occured(new Event<GoalInstance>(sweep, tree.getEventByName("found"), "victim1")));
		print("SweepArea found(victim2)", goals.occured(new Event<GoalInstance>(sweep, tree.getEventByName("found"), "victim2")));
		// falseAlarm is a negative event; per the test it removes RescueVictims(victim2) and adds
		// nothing.
		print("ScanArea falseAlarm(victim2)", goals.occured(new Event<GoalInstance>(scan, tree.getEventByName("falseAlarm"), "victim2")));
		// Per the test, achieving SweepArea achieves the disjunctive FindVictims, removes both
		// SweepArea and ScanArea, and adds ReportResults.
		print("SweepArea achieved", achieved(goals, sweep));
		// The parameter victim1 selects the RescueVictims instance created by the first found
		// event.
		print("RescueVictims(victim1) achieved", achieved(goals, instance(tree, goals, "RescueVictims", "victim1")));
		print("ReportResults achieved", achieved(goals, instance(tree, goals, "ReportResults", "Initial")));
		System.out.println("goals by state:\n" + goals);

		// Arguments after the tree are the agent diagram and then the role diagram.
		Organization<GoalSpecification, GoalInstance> organization = AgentModelXMLParser.getOrganization(tree,
				dir + "sar.agent", dir + "sar.role");
		for (Role role : organization.getRoles()) {
			StringBuilder line = new StringBuilder("role ").append(role).append(" achieves");
			for (GoalSpecification goal : tree.getUIDGoalMap().values()) {
				// Only goals with a positive achieves score are listed for the role.
				if (role.getAchievesScore(goal) > 0) {
					line.append(' ').append(goal);
				}
			}
			System.out.println(line);
		}
		System.out.println("capabilities " + organization.getCapabilities());
		for (Agent<?> agent : organization.getAgents()) {
			StringBuilder line = new StringBuilder("agent ").append(agent).append(" possesses");
			for (Capability capability : organization.getCapabilities()) {
				// getPossesses gives null for a capability the agent lacks, as
				// AgentModelXMLParserTest shows for Sonar.
				if (agent.getPossesses(capability.getIdentifier()) != null) {
					line.append(' ').append(capability);
				}
			}
			System.out.println(line);
		}
	}

	/**
	 * Uses the ACHIEVED event spec inherited from the goal model tree and the goal's own parameter
	 * as the event parameter.
	 */
	private static ChangeList<GoalInstance> achieved(GoalInstanceTree<GoalInstance> goals, GoalInstance goal) {
		return goals.occured(new Event<GoalInstance>(goal, GoalSpecificationTree.ACHIEVED, goal.getParameter()));
	}

	private static GoalInstance instance(GoalSpecificationTree<GoalInstance> tree, GoalInstanceTree<GoalInstance> goals,
			String name, Object parameter) {
		for (GoalInstance goal : tree.getGoalByName(name).getInstances(goals).values()) {
			if (goal.getParameter().equals(parameter)) {
				return goal;
			}
		}
		return null;
	}

	/**
	 * A TreeSet decides membership by the comparator, not equals, so removeAll in print removes
	 * the instances that compare equal under GoalInstanceExtensionComparator.
	 */
	private static final Set<GoalInstance> active = new TreeSet<GoalInstance>(new GoalInstanceExtensionComparator());

	private static void print(String event, ChangeList<GoalInstance> changes) {
		// Adding before removing means a goal that is in both the added and removed lists of one
		// change list ends up absent.
		active.addAll(changes.getAdded());
		active.removeAll(changes.getRemoved());
		System.out.println(event + ": added " + changes.getAdded() + " removed " + changes.getRemoved()
				+ "\n  active " + active);
	}
}
