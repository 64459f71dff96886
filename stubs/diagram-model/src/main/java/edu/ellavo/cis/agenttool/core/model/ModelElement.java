// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of a diagram, with an id, a name and the relationships it is the source (parent) or
 * the destination (child) of.
 */
public abstract class ModelElement {

	public enum ModelElementType {
		GOAL, ROLE, AGENT, CAPABILITY, ACTION, PLAN, DOMAIN_OBJECT, START_STATE, STATE, END_STATE
	}

	private final String id;
	private final String name;
	final ModelElementType type;
	final List<Relationship> src = new ArrayList<Relationship>();
	final List<Relationship> dest = new ArrayList<Relationship>();

	protected ModelElement(String id, String name, ModelElementType type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** The relationships leaving this element, in diagram order. */
	public List<Relationship> getSrcRelationships() {
		return new ArrayList<Relationship>(src);
	}

	public List<Relationship> getSrcRelationships(Relationship.RelationshipType type) {
		return ofType(src, type);
	}

	/** The relationships entering this element, in diagram order. */
	public List<Relationship> getDestRelationships() {
		return new ArrayList<Relationship>(dest);
	}

	public List<Relationship> getDestRelationships(Relationship.RelationshipType type) {
		return ofType(dest, type);
	}

	public int countSrcRels(Relationship.RelationshipType type) {
		return ofType(src, type).size();
	}

	private static List<Relationship> ofType(List<Relationship> list, Relationship.RelationshipType type) {
		List<Relationship> result = new ArrayList<Relationship>();
		for (Relationship r : list)
			if (r.getType() == type)
				result.add(r);
		return result;
	}

	@Override
	public String toString() {
		return name;
	}
}
