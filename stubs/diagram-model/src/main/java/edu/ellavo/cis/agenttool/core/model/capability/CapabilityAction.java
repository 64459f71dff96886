// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;

import java.util.List;

/** An action of a capability diagram, with its methods. */
public class CapabilityAction extends ModelElement {
	private final List<Method> methods;

	public CapabilityAction(String id, String name, List<Method> methods) {
		super(id, name, ModelElementType.ACTION);
		this.methods = methods;
	}

	public List<Method> getMethods() {
		return methods;
	}
}
