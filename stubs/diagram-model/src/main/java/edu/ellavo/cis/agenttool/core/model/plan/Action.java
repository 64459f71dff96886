// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.plan;

import edu.ellavo.cis.agenttool.core.model.Parameter;

import java.util.List;

/** An action a plan state performs: result = name(parameters). */
public class Action {
	private final String name;
	private final String result;
	private final List<Parameter> parameters;

	public Action(String name, String result, List<Parameter> parameters) {
		this.name = name;
		this.result = result;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public String getResult() {
		return result;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
