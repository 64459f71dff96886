// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;

/** A plan a capability performs. */
public class Plan extends ModelElement {
	public Plan(String id, String name) {
		super(id, name, ModelElementType.PLAN);
	}
}
