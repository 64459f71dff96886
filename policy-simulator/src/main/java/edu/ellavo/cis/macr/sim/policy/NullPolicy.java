package edu.ellavo.cis.macr.sim.policy;

import edu.ellavo.cis.macr.organization.model.Assignment;

/**
 * The policy that restricts nothing: it accepts every assignment. It heads learned lattices.
 */
public final class NullPolicy implements AssignmentPolicy {

	public static final NullPolicy NULL_POLICY = new NullPolicy();

	private NullPolicy() {
	}

	public boolean isValidAssignment(Assignment assignment) {
		return true;
	}

	public void recordAssignment(Assignment assignment) {
	}

	public void clear() {
	}

	public void reset() {
	}

	public void setActive(boolean active) {
	}

	public String toString() {
		return "Null Policy";
	}
}
