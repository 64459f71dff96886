// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

/**
 * A typed relationship from a parent (source) element to a child (destination) element. Creating
 * one registers it with both ends.
 */
public class Relationship {

	public enum RelationshipType {
		AND, OR, TRIGGERS, NEGATIVE_TRIGGERS, PRECEDENCE,
		ACHIEVES, REQUIRES, PLAYS, POSSESSES,
		PERFORMS, INHERITS, AGGREGATE, COMPOSITE, ASSOCIATION, ASSOCIATION_DIRECTED,
		TRANSITION
	}

	private final RelationshipType type;
	private final ModelElement parent;
	private final ModelElement child;
	private final String name;

	public Relationship(RelationshipType type, ModelElement parent, ModelElement child, String name) {
		this.type = type;
		this.parent = parent;
		this.child = child;
		this.name = name;
		parent.src.add(this);
		child.dest.add(this);
	}

	public RelationshipType getType() {
		return type;
	}

	public ModelElement getParent() {
		return parent;
	}

	public ModelElement getChild() {
		return child;
	}

	/** The relationship's name: the event name of a trigger, else empty. */
	public String getName() {
		return name;
	}
}
