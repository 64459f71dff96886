/*
 * Tests GoalInstanceTree against the search and rescue diagram and against a small tree built in
 * code, checking the change lists that initalTriggers and occured return. names sorts a set with
 * the extension comparator, so each assertion compares a fixed string. instance fetches a live
 * goal instance by name and parameter, failing the test if none exists. achieved turns a goal into
 * an achievement event.
 */
package edu.ellavo.cis.macr.goalmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import edu.ellavo.cis.macr.goalmodel.GoalSpecification.goalType;

public class GoalInstanceTreeTest {

	/**
	 * Sorting removes any dependence on hash order, so a result compares as a string like
	 * "[ScanArea(Initial), SweepArea(Initial)]".
	 */
	private static String names(Set<GoalInstance> goals) {
		Set<GoalInstance> sorted = new TreeSet<GoalInstance>(new GoalInstanceExtensionComparator());
		sorted.addAll(goals);
		return sorted.toString();
	}

	/**
	 * Throws instead of returning null, so a missing instance fails at the lookup with the goal's
	 * name and parameter.
	 */
	private static GoalInstance instance(GoalSpecificationTree<GoalInstance> tree, GoalInstanceTree<GoalInstance> goals,
			String name, Object parameter) {
		for (GoalInstance goal : tree.getGoalByName(name).getInstances(goals).values()) {
			if (goal.getParameter().equals(parameter)) {
				return goal;
			}
		}
		throw new AssertionError(name + "(" + parameter + ")");
	}

	private static ChangeList<GoalInstance> achieved(GoalInstanceTree<GoalInstance> goals, GoalInstance goal) {
		// named as the simulator's event model names it; the type makes it an achievement
		EventSpec achieved = new EventSpec("Achieved", null, EventSpec.eventType.ACHIEVED);
		return goals.occured(new Event<GoalInstance>(goal, achieved, goal.getParameter()));
	}

	@Test
	public void runsTheSearchAndRescueGoalsThroughEvents() {
		// The path is relative to the module directory.
		edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree<GoalInstance> tree = new edu.ellavo.cis.macr.goalmodel.xml.GoalSpecificationTree<GoalInstance>(
				"../examples/diagrams/sar.goal");
		GoalInstanceTree<GoalInstance> goals = new GoalInstanceTree<GoalInstance>(tree);

		// ReportResults is preceded by FindVictims, RescueVictims waits for a trigger
		ChangeList<GoalInstance> changes = goals.initalTriggers("Initial");
		assertEquals("[ScanArea(Initial), SweepArea(Initial)]", names(changes.getAdded()));
		GoalInstance sweep = instance(tree, goals, "SweepArea", "Initial");
		GoalInstance scan = instance(tree, goals, "ScanArea", "Initial");

		// The new RescueVictims instance takes the event's parameter v1.
		changes = goals.occured(new Event<GoalInstance>(sweep, tree.getEventByName("found"), "v1"));
		assertEquals("[RescueVictims(v1)]", names(changes.getAdded()));
		goals.occured(new Event<GoalInstance>(sweep, tree.getEventByName("found"), "v2"));
		// The negative event comes from ScanArea, yet it removes the RescueVictims instance with
		// parameter v2 that SweepArea's found event created.
		changes = goals.occured(new Event<GoalInstance>(scan, tree.getEventByName("falseAlarm"), "v2"));
		assertEquals("[] [RescueVictims(v2)]", names(changes.getAdded()) + " " + names(changes.getRemoved()));

		// FindVictims is disjunctive: achieved with SweepArea, ScanArea obviated, ReportResults free
		changes = achieved(goals, sweep);
		assertEquals("[ReportResults(Initial)] [ScanArea(Initial), SweepArea(Initial)]",
				names(changes.getAdded()) + " " + names(changes.getRemoved()));
		// ScanArea was already removed when FindVictims was achieved, so achieving it now yields
		// no change.
		assertFalse(achieved(goals, scan).changed());

		// the conjunctive root waits for both remaining children
		changes = achieved(goals, instance(tree, goals, "RescueVictims", "v1"));
		// The root stays open because ReportResults is not yet achieved.
		assertEquals("[] [RescueVictims(v1)]", names(changes.getAdded()) + " " + names(changes.getRemoved()));
		achieved(goals, instance(tree, goals, "ReportResults", "Initial"));
		// The regex keeps only the "[achieved]" section of toString: (?s) lets the dots span
		// lines, and the lazy .*? stops at the first blank line. RescueVictims(v2) and
		// ScanArea(Initial) are absent because they were removed, not achieved.
		assertEquals("[achieved] FindVictims(Initial)\nReportResults(Initial)\nRescueVictims(v1)\nSearchAndRescue(Initial)\n"
				+ "SweepArea(Initial)\n\n", goals.toString().replaceAll("(?s)^.*(\\[achieved\\].*?\n\n).*$", "$1"));
	}

	@Test
	public void precedenceWaitsForGoalsThatCanStillTriggerThePrecedingGoal() {
		// The layout is R over the leaves S, W and F, where S triggers W on e and W precedes F.
		GoalSpecification r = new GoalSpecification("R", goalType.CONJUNCTIVE);
		GoalSpecification s = new GoalSpecification("S", goalType.LEAF);
		GoalSpecification w = new GoalSpecification("W", goalType.LEAF);
		GoalSpecification f = new GoalSpecification("F", goalType.LEAF);
		GoalSpecificationTree<GoalInstance> tree = new GoalSpecificationTree<GoalInstance>();
		tree.addGoals(r, s, w, f);
		tree.addChildren(r, s, w, f);
		EventSpec e = new EventSpec("e", new FormalParameters(String.class), EventSpec.eventType.POSITIVE);
		tree.addTriggers(s, w, e);
		tree.addPrecedes(w, f);
		tree.setRoot(r);
		GoalInstanceTree<GoalInstance> goals = new GoalInstanceTree<GoalInstance>(tree);

		// W waits for its trigger and F waits for W, so only S starts.
		assertEquals("[S(i)]", names(goals.initalTriggers("i").getAdded()));
		GoalInstance si = instance(tree, goals, "S", "i");
		assertEquals("[W(x)]", names(goals.occured(new Event<GoalInstance>(si, e, "x")).getAdded()));
		// no W left, but S may still trigger another one
		assertEquals("[]", names(achieved(goals, instance(tree, goals, "W", "x")).getAdded()));
		// F starts only once S, the one goal that can trigger W, is achieved; it takes the root's
		// parameter i, not W's x.
		assertEquals("[F(i)]", names(achieved(goals, si).getAdded()));
	}
}
