/*
 * Keeps a Precedes record of direct links for each goal identifier, and keeps the transitive pairs
 * of preceding and preceded goals in a ManyToManySet. addGoal must create a goal's record before
 * addPrecedence touches it. addPrecedence writes the direct link on both records and then extends
 * the transitive pairs, using the tree's descendant sets.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import utils.ManyToManySet;

public class PrecedesList {
	private final Map<UniqueIdentifier, Precedes> Precedes;

	private final ManyToManySet<GoalSpecification, GoalSpecification> PrecedesPlus;

	public PrecedesList() {
		Precedes = new HashMap<UniqueIdentifier, Precedes>();
		PrecedesPlus = new ManyToManySet<GoalSpecification, GoalSpecification>();
	}

	/**
	 * Replaces any existing record and drops its links; the tree calls this only for newly
	 * registered goals.
	 */
	public void addGoal(UniqueIdentifier goalID) {
		Precedes.put(goalID, new Precedes());
	}

	public <T extends GoalInstance> void addPrecedence(GoalSpecification goal1,
			GoalSpecification goal2, GoalSpecificationTree<T> tree) {
		Precedes p1 = Precedes.get(goal1.getIdentifier());
		Precedes p2 = Precedes.get(goal2.getIdentifier());
		p1.addPrecedes(goal2);
		p2.addPrecededBy(goal1);
		addPrecedencePlus(goal1, goal2, tree);

	}

	/**
	 * Links goal1 to goal2 and to everything goal2 precedes, does the same for every goal that
	 * precedes goal1, then recurses so those earlier goals also precede each descendant of goal2.
	 * Example: with X before A, adding A before B, where B has child C, yields A before B, X
	 * before B and X before C.
	 */
	public <T extends GoalInstance> void addPrecedencePlus(
			GoalSpecification goal1, GoalSpecification goal2,
			GoalSpecificationTree<T> tree) {
		Set<GoalSpecification> goal1PrecededByPlus = PrecedesPlus
				.getKeys(goal1);
		Set<GoalSpecification> goal2PrecedesPlus = PrecedesPlus.getValues(goal2);
		Collection<GoalSpecification> goal2ChildrenPlus = tree
				.getChildrenPlus(goal2);
		PrecedesPlus.put(goal1, goal2);
		PrecedesPlus.putAll(goal1, goal2PrecedesPlus);
		for (GoalSpecification goal : goal1PrecededByPlus) {
			PrecedesPlus.putAll(goal, goal2PrecedesPlus);
			PrecedesPlus.put(goal, goal2);
		}
		for (GoalSpecification child : goal2ChildrenPlus) {
			for (GoalSpecification preceder : goal1PrecededByPlus) {
				addPrecedencePlus(preceder, child, tree);
				addPrecedencePlus(preceder, goal2, tree);
			}
		}
	}

	public Map<UniqueIdentifier, GoalSpecification> getPrecededBy(
			GoalSpecification goal) {
		// An identifier with no record gives null here, and the call throws.
		Precedes p = Precedes.get(goal.getIdentifier());
		return p.getPrecededBy();
	}

	public Map<UniqueIdentifier, GoalSpecification> getPrecedes(
			GoalSpecification g1,
			Map<UniqueIdentifier, GoalSpecification> Goals) {
		// Returns null when g1 is null or absent from the given map.
		Map<UniqueIdentifier, GoalSpecification> ret = null;
		if (g1 != null && Goals.get(g1.getIdentifier()) != null) {
			Precedes p = Precedes.get(g1.getIdentifier());
			ret = p.getPrecedes();
		}
		return ret;
	}

	public Set<GoalSpecification> getPrecededByPlus(GoalSpecification goal) {
		return PrecedesPlus.getKeys(goal);
	}

	public Set<GoalSpecification> getPrecedesPlus(GoalSpecification goal) {
		return PrecedesPlus.getValues(goal);
	}
}
