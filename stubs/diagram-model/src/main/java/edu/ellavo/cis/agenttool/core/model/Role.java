// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

public class Role extends ModelElement {
	public Role(String id, String name) {
		super(id, name, ModelElementType.ROLE);
	}
}
