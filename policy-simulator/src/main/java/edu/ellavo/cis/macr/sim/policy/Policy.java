package edu.ellavo.cis.macr.sim.policy;

/**
 * A policy the engine consults. An inactive policy has been relaxed and no longer restricts
 * anything.
 */
public interface Policy {

	/**
	 * Forgets what was recorded across runs, such as violation counts.
	 */
	public void clear();

	/**
	 * Forgets what was recorded during the current run.
	 */
	public void reset();

	public void setActive(boolean active);
}
