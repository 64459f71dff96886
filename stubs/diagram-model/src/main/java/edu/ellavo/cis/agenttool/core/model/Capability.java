// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

import edu.ellavo.cis.agenttool.core.model.domain.Attribute;

import java.util.List;

public class Capability extends ModelElement {
	private final List<Attribute> attributes;

	public Capability(String id, String name, List<Attribute> attributes) {
		super(id, name, ModelElementType.CAPABILITY);
		this.attributes = attributes;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}
}
