/*
 * Records one goal's direct precedence links in two maps keyed by goal identifier: the goals it
 * precedes and the goals that precede it. A repeated identifier replaces the stored goal. The
 * getters hand out the live maps, and toString shows only the precedes side.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.HashMap;
import java.util.Map;

public class Precedes {
	private Map<UniqueIdentifier, GoalSpecification> precedes;

	private Map<UniqueIdentifier, GoalSpecification> precededBy;

	public Precedes() {
		precedes = new HashMap<UniqueIdentifier, GoalSpecification>();
		precededBy = new HashMap<UniqueIdentifier, GoalSpecification>();
	}

	public void addPrecedes(GoalSpecification goal) {
		precedes.put(goal.getIdentifier(), goal);
	}

	public void addPrecededBy(GoalSpecification goal) {
		precededBy.put(goal.getIdentifier(), goal);
	}

	public Map<UniqueIdentifier, GoalSpecification> getPrecedes() {
		return precedes;
	}

	public Map<UniqueIdentifier, GoalSpecification> getPrecededBy() {
		return precededBy;
	}

	@Override
	public String toString() {
		return new StringBuilder().append(precedes.values()).toString();
	}
}
