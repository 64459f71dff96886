// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.capability;

import edu.ellavo.cis.agenttool.core.model.Parameter;

import java.util.List;

/** A method of an action: name, return type and parameters (read by the code templates). */
public class Method {
	private final String name;
	private final String returnType;
	private final List<Parameter> parameters;

	public Method(String name, String returnType, List<Parameter> parameters) {
		this.name = name;
		this.returnType = returnType;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public String getReturnType() {
		return returnType;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
