// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.domain;

import edu.ellavo.cis.agenttool.core.model.ModelElement;

import java.util.List;

public class DomainObject extends ModelElement {
	private final List<Attribute> attributes;

	public DomainObject(String id, String name, List<Attribute> attributes) {
		super(id, name, ModelElementType.DOMAIN_OBJECT);
		this.attributes = attributes;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}
}
