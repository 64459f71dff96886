package edu.ellavo.cis.macr.sim.policy.learning;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * What has happened in a run: how many times each generalised assignment is under way, was
 * achieved and was failed. A state is matched by a sub-state (a piece) when it holds at least
 * the piece's counts. Equal counts make equal states.
 */
public class SystemState {

	protected enum Kind { ASSIGNED, ACHIEVED, FAILED }

	protected static final class Fact {
		private final Kind kind;
		private final SpecAssignment assignment;

		Fact(Kind kind, SpecAssignment assignment) {
			this.kind = kind;
			this.assignment = assignment;
		}

		public boolean equals(Object o) {
			return o instanceof Fact && ((Fact) o).kind == kind
					&& ((Fact) o).assignment.equals(assignment);
		}

		public int hashCode() {
			return Objects.hash(kind, assignment);
		}
	}

	/**
	 * Kept only so that mutable copies can generalise the assignments they record.
	 */
	protected final AssignmentCache assignmentCache;
	protected final Map<Fact, Integer> facts;

	SystemState(AssignmentCache assignmentCache, Map<Fact, Integer> facts) {
		this.assignmentCache = assignmentCache;
		this.facts = new LinkedHashMap<Fact, Integer>(facts);
	}

	/**
	 * Goals achieved less assignments failed.
	 */
	public double getScore() {
		double score = 0.0;
		for (Entry<Fact, Integer> entry : facts.entrySet()) {
			if (entry.getKey().kind == Kind.ACHIEVED) {
				score += entry.getValue();
			} else if (entry.getKey().kind == Kind.FAILED) {
				score -= entry.getValue();
			}
		}
		return score;
	}

	public boolean matchedBy(SystemState piece) {
		for (Entry<Fact, Integer> entry : piece.facts.entrySet()) {
			if (count(entry.getKey()) < entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	public MutableSystemState copyMutableState() {
		return new MutableSystemState(this);
	}

	int count(Fact fact) {
		Integer count = facts.get(fact);
		return count == null ? 0 : count;
	}

	public boolean equals(Object o) {
		return o instanceof SystemState && ((SystemState) o).facts.equals(facts);
	}

	public int hashCode() {
		return facts.hashCode();
	}

	public String toString() {
		StringBuilder result = new StringBuilder();
		for (Entry<Fact, Integer> entry : facts.entrySet()) {
			result.append("  ").append(entry.getKey().kind).append(' ')
					.append(entry.getKey().assignment);
			if (entry.getValue() > 1) {
				result.append(" x").append(entry.getValue());
			}
			result.append('\n');
		}
		return result.length() == 0 ? "  (nothing yet)\n" : result.toString();
	}
}
