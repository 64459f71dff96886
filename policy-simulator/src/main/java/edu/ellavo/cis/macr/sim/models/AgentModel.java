/*
 * Indexes agents by the roles they can play and tracks which agents can fail. setCapableOf fills
 * the role-to-agents map, the set of distinct agents and the list of failable ones together, so
 * later lookups, failure recording, resets and printing all see the same agents.
 * recordAgentGoalAssignment decides whether an assignment is carried out: only failable agents can
 * refuse one.
 */
package edu.ellavo.cis.macr.sim.models;

import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Role;
import edu.ellavo.cis.macr.sim.agent.Failable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AgentModel {

	private final Map<Role, List<Agent<?>>> capableOf = new HashMap<Role, List<Agent<?>>>();

	private final HashSet<Agent<?>> agents = new HashSet<Agent<?>>();
	private final List<Failable> failableAgents = new ArrayList<Failable>();

	/**
	 * Returns the stored list itself, so a caller that shuffles it reorders the model's list; a
	 * role never registered yields null.
	 */
	public List<Agent<?>> getAgentsCapableOf(Role role) {
		return capableOf.get(role);
	}

	/**
	 * Each failable agent is cleared before it is reset.
	 */
	public void clearAndResetAgents() {
		for (Failable agent : failableAgents) {
			agent.clear();
			agent.reset();
		}
	}

	public void resetAgents() {
		for (Failable agent : failableAgents) {
			agent.reset();
		}
	}

	public void printFailures() {
		for (Agent<?> agent : agents) {
			if (agent instanceof Failable) {
				Failable rAgent = (Failable) agent;
				System.out.println(rAgent + " failed " + rAgent.getFailures()
						+ " times.");
			}
		}
	}

	/**
	 * Both CSV printers walk failableAgents in the same order, so the name line and the
	 * failure-count line line up column by column.
	 */
	public void printFailableAgentsCSV() {
		boolean didOne = false;
		for (Failable agent : failableAgents) {
			if (didOne) {
				System.out.print(", ");
			}
			System.out.print(agent);
			didOne = true;
		}
		System.out.println("");
	}

	public void printFailuresCSV() {
		boolean didOne = false;
		for (Failable agent : failableAgents) {
			if (didOne) {
				System.out.print(", ");
			}
			System.out.print(agent.getFailures());
			didOne = true;
		}
		System.out.println("");
	}

	/**
	 * Agents that are not Failable always succeed; a Failable agent that rejects the assignment
	 * gets a failure recorded and false is returned.
	 */
	public boolean recordAgentGoalAssignment(Assignment assignment) {
		boolean success = true;
		if (assignment.getAgent() instanceof Failable) {
			Failable agent = (Failable) assignment.getAgent();
			if (!agent.setAssignment(assignment)) {
				agent.recordFailure();
				// goal not performed succesfully due to reliability failure
				success = false;
			}
		}
		return success;
	}

	/**
	 * Registering the same role twice for one agent lists it twice under that role, but the set
	 * check keeps agents and failableAgents free of duplicates.
	 */
	public void setCapableOf(Agent<?> agent, Role... roles) {
		for (Role role : roles) {
			List<Agent<?>> agents = capableOf.get(role);
			if (agents == null) {
				agents = new ArrayList<Agent<?>>();
				capableOf.put(role, agents);
			}
			agents.add(agent);
		}
		if (!this.agents.contains(agent)) {
			this.agents.add(agent);
			if (agent instanceof Failable) {
				failableAgents.add((Failable) agent);
			}
		}
	}
}
