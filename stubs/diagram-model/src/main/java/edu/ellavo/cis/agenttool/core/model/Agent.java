// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

public class Agent extends ModelElement {
	public Agent(String id, String name) {
		super(id, name, ModelElementType.AGENT);
	}
}
