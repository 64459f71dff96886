// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

import java.util.List;

public class Goal extends ModelElement {
	private final List<Parameter> parameters;

	public Goal(String id, String name, List<Parameter> parameters) {
		super(id, name, ModelElementType.GOAL);
		this.parameters = parameters;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	/** A goal is a leaf when it is not decomposed by AND or OR relationships. */
	public boolean isLeaf() {
		return countSrcRels(Relationship.RelationshipType.AND) == 0
				&& countSrcRels(Relationship.RelationshipType.OR) == 0;
	}
}
