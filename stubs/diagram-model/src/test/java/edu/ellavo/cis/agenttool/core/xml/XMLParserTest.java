package edu.ellavo.cis.agenttool.core.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XMLParserTest {

	@Test
	public void readsTheShippedGoalDiagram() throws Exception {
		Schema s = new XMLParser("../../examples/diagrams/sar.goal").getSchema(Schema.DiagramType.GOAL);

		List<String> names = new ArrayList<String>();
		for (ModelElement e : s.getChildren(ModelElement.ModelElementType.GOAL))
			names.add(e.getName());
		assertEquals("[SearchAndRescue, FindVictims, RescueVictims, ReportResults, SweepArea, ScanArea]", names.toString());

		Goal root = (Goal) s.getChildren().get(0);
		Goal find = (Goal) s.getChildren().get(1);
		Goal rescue = (Goal) s.getChildren().get(2);
		assertTrue(root.getDestRelationships().isEmpty());
		assertEquals(3, root.countSrcRels(RelationshipType.AND));
		assertFalse(find.isLeaf());
		assertEquals(2, find.countSrcRels(RelationshipType.OR));
		assertEquals("ReportResults", find.getSrcRelationships(RelationshipType.PRECEDENCE).get(0).getChild().getName());
		assertTrue(rescue.isLeaf());
		assertEquals("victim", rescue.getParameters().get(0).getName());

		List<Relationship> in = rescue.getDestRelationships();
		assertEquals(3, in.size());
		TriggerRelationship found = (TriggerRelationship) rescue.getDestRelationships(RelationshipType.TRIGGERS).get(0);
		assertEquals("SweepArea", found.getParent().getName());
		assertEquals("found", found.getName());
		assertEquals("VARCHAR", found.getParameters().get(0).getType());
		TriggerRelationship falseAlarm = (TriggerRelationship) rescue.getDestRelationships(RelationshipType.NEGATIVE_TRIGGERS).get(0);
		assertEquals("ScanArea", falseAlarm.getParent().getName());
		assertEquals("falseAlarm", falseAlarm.getName());
	}

}
