/*
 * Unchecked signal that an action's owning agent is no longer alive.
 */
package edu.ellavo.cis.macr.simulator.capability;

public class AgentDisabledException extends RuntimeException {

	/**
	 * Default serial value
	 */
	private static final long serialVersionUID = 1L;
}
