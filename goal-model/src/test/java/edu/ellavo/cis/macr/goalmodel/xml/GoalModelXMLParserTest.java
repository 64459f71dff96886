/*
 * Parses the search and rescue goal diagram through the xml GoalSpecificationTree constructor and
 * checks goal types, the parent links and their closure, precedence, and the events with their
 * kinds, parameter types and trigger links. It also checks that a missing file fails during
 * construction.
 */
package edu.ellavo.cis.macr.goalmodel.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

public class GoalModelXMLParserTest {

	@Test
	public void readsAGoalDiagramIntoATree() {
		GoalSpecificationTree<GoalInstance> tree = new GoalSpecificationTree<GoalInstance>("../examples/diagrams/sar.goal");
		GoalSpecification root = tree.getRoot();
		GoalSpecification find = tree.getGoalByName("FindVictims");
		GoalSpecification sweep = tree.getGoalByName("SweepArea");
		GoalSpecification scan = tree.getGoalByName("ScanArea");
		GoalSpecification rescue = tree.getGoalByName("RescueVictims");
		GoalSpecification report = tree.getGoalByName("ReportResults");

		assertEquals("SearchAndRescue", root.toString());
		assertTrue(root.isConjunctive() && find.isDisjunctive() && sweep.isLeaf());
		assertEquals(Set.of(sweep, scan), Set.copyOf(find.getChildren().values()));
		// The closure lists all five descendants and leaves out the root itself.
		assertEquals(Set.of(find, rescue, report, sweep, scan), tree.getChildrenPlus(root));
		assertEquals(Set.of(find), tree.getPrecededByPlus(report));

		EventSpec found = tree.getEventByName("found");
		// falseAlarm is parsed as a negative event.
		assertTrue(found.isPositive() && tree.getEventByName("falseAlarm").isNegitive());
		// The parameter type comes from the event's signature in the diagram.
		assertEquals(String.class, found.getParameters().getType("victim"));
		assertEquals(Set.of(rescue), Set.copyOf(tree.getTriggers(sweep, found).values()));
		assertEquals(Set.of(sweep), Set.copyOf(tree.getTriggeredBy(rescue).values()));
		// The parser's failure is wrapped in a RuntimeException by the constructor.
		assertThrows(RuntimeException.class, () -> new GoalSpecificationTree<GoalInstance>("../examples/diagrams/none.goal"));
	}
}
