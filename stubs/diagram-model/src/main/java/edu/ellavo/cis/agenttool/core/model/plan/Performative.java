// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.Parameter;

import java.util.List;

/** The performative of a message, with its parameters. */
public class Performative {
	private final String name;
	private final List<Parameter> parameters;

	public Performative(String name, List<Parameter> parameters) {
		this.name = name;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
