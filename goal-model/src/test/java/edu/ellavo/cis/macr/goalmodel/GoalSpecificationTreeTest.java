/*
 * Tests the structural queries of GoalSpecificationTree on a tree linked in code, covering
 * children, descendants, leaves, direct and transitive triggers, precedence and the least common
 * triggered parent. A second test covers signature parsing in FormalParameters and the equality
 * rules of ParameterPair, EventSpec and Event.
 */
package edu.ellavo.cis.macr.goalmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import edu.ellavo.cis.macr.goalmodel.GoalSpecification.goalType;

public class GoalSpecificationTreeTest {

	@Test
	public void queriesATreeBuiltInCode() {
		GoalSpecification r = new GoalSpecification("R", goalType.CONJUNCTIVE);
		GoalSpecification p = new GoalSpecification("P", goalType.DISJUNCTIVE);
		GoalSpecification q = new GoalSpecification("Q", goalType.CONJUNCTIVE);
		GoalSpecification t = new GoalSpecification("T", goalType.CONJUNCTIVE);
		GoalSpecification a = new GoalSpecification("A", goalType.LEAF);
		GoalSpecification b = new GoalSpecification("B", goalType.LEAF);
		GoalSpecification c = new GoalSpecification("C", goalType.LEAF);
		GoalSpecification t1 = new GoalSpecification("T1", goalType.LEAF);
		GoalSpecification t2 = new GoalSpecification("T2", goalType.LEAF);
		// The layout is R{P{A, B}, Q{T{T1, T2}, C}}.
		GoalSpecificationTree<GoalInstance> tree = new GoalSpecificationTree<GoalInstance>();
		tree.addGoals(r, p, q, t, a, b, c, t1, t2);
		// T's children are linked before T itself is placed under Q
		assertTrue(tree.addChildren(t, t1, t2));
		assertTrue(tree.addChildren(r, p, q));
		assertTrue(tree.addChildren(p, a, b));
		assertTrue(tree.addChildren(q, t, c));
		assertEquals(false, tree.addChild(a, b));
		EventSpec e = new EventSpec("e", new FormalParameters(String.class), EventSpec.eventType.POSITIVE);
		tree.addTriggers(a, t, e);
		// b triggers a after a triggers t
		tree.addTriggers(b, a, e);
		tree.addPrecedes(b, c);
		tree.addPrecedes(c, t);
		tree.setRoot(r);
		tree.initTree();

		assertEquals(Set.of(p, q), Set.copyOf(r.getChildren().values()));
		// The overload taking a specification returns a Set of all descendants without R itself;
		// the String overload used below returns a map.
		assertEquals(Set.of(p, q, t, a, b, c, t1, t2), tree.getChildrenPlus(r));
		assertEquals(Set.of(t, t1, t2, c), Set.copyOf(tree.getChildrenPlus("Q").values()));
		assertTrue(tree.isLeaf("A") && !tree.isLeaf("Q"));
		assertEquals(Set.of(t), Set.copyOf(tree.getTriggers(a, e).values()));
		assertEquals(Set.of(a), Set.copyOf(tree.getTriggeredBy(t).values()));
		// Triggering A reaches T and also T's children T1 and T2.
		assertTrue(tree.getTriggersPlus(a).containsAll(Set.of(t, t1, t2)));
		assertTrue(tree.getTriggeredByPlus(t2).contains(a));
		// B triggers A, which triggers T, so the transitive set follows the chain.
		assertTrue(tree.getTriggersPlus(b).containsAll(Set.of(a, t, t1, t2)));
		// C precedes T and B precedes C, so both are collected.
		assertEquals(Set.of(b, c), tree.getPrecededByPlus(t));
		assertTrue(tree.getPrecedesPlus(b).containsAll(Set.of(c, t)));
		assertEquals(t, tree.leastCommonTriggeredParent(t1, t2));
		// A goal counts as its own ancestor here: T is returned for T and its child T1.
		assertEquals(t, tree.leastCommonTriggeredParent(t, t1));
		// Q is a common ancestor of T1 and C, yet R is returned; of the shown goals only T is
		// triggered.
		assertEquals(r, tree.leastCommonTriggeredParent(t1, c));
		assertEquals(r, tree.leastCommonTriggeredParent(a, b));
	}

	@Test
	public void readsSignaturesAndComparesParametersAndEvents() {
		FormalParameters fp = new FormalParameters();
		// The signature lists fully qualified type names before each parameter name.
		fp.addParameter("found(java.lang.String victim, java.lang.Integer count)", "signature");
		assertEquals(String.class, fp.getType("victim"));
		assertEquals(Integer.class, fp.getType("count"));
		// ParameterPair equality includes the name, so a null name differs from victim.
		assertFalse(new ParameterPair("victim", String.class).equals(new ParameterPair(null, String.class)));
		EventSpec found = new EventSpec("found", null, EventSpec.eventType.POSITIVE);
		Set<Object> set = new HashSet<Object>(List.of(found));
		// EventSpec equality and hash ignore the event type, so a NEGITIVE spec matches the
		// POSITIVE one.
		assertTrue(set.contains(new EventSpec("found", null, EventSpec.eventType.NEGITIVE)));
		// An Event wrapping the spec is not equal to the spec, so add succeeds.
		assertTrue(set.add(new Event<GoalInstance>(null, found, null)));
	}
}
