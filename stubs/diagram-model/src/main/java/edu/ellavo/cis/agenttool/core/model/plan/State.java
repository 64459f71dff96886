// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;

import java.util.List;

/** A start state, state or end state of a plan diagram, with the actions it performs. */
public class State extends ModelElement {
	private final List<Action> actions;

	public State(String id, String name, ModelElementType type, List<Action> actions) {
		super(id, name, type);
		this.actions = actions;
	}

	public List<Action> getActions() {
		return actions;
	}
}
