package edu.ellavo.cis.macr.simulator.organization.reasoning;

/**
 * <code>Performative</code> is a list of possible messages that can be sent between two
 * organizations.
 * 
 */
public enum Performative {
	/** Message that tells a subordinate organization to perform the rescue task. */
	RESCUE,
	/** Message that tells a subordinate organization that a search is complete. */
	SEARCH_COMPLETED;
}
