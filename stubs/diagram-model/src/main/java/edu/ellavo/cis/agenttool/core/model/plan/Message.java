// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.plan;

/** A message a transition sends or receives: the agents it goes to or comes from, and its performative. */
public class Message {
	private final String agents;
	private final Performative performative;

	public Message(String agents, Performative performative) {
		this.agents = agents;
		this.performative = performative;
	}

	public String getAgents() {
		return agents;
	}

	public Performative getPerformative() {
		return performative;
	}
}
