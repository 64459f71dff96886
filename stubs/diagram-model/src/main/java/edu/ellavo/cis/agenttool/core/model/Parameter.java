// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

/** A named, typed parameter of a goal, trigger, method, action or message. */
public class Parameter {
	private final String name;
	private final String type;

	public Parameter(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/** The type as written in the diagram, e.g. VARCHAR, INTEGER, BOOLEAN, FLOAT, DATE. */
	public String getType() {
		return type;
	}
}
