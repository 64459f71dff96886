// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model;

import java.util.ArrayList;
import java.util.List;

/** One diagram: its type and its elements in diagram order. */
public class Schema {

	public enum DiagramType {
		GOAL, ROLE, AGENT, CAPABILITY, DOMAIN, PLAN
	}

	private final DiagramType type;
	private final List<ModelElement> children;

	public Schema(DiagramType type, List<ModelElement> children) {
		this.type = type;
		this.children = children;
	}

	public List<ModelElement> getChildren() {
		return new ArrayList<ModelElement>(children);
	}

	public List<ModelElement> getChildren(ModelElement.ModelElementType type) {
		List<ModelElement> result = new ArrayList<ModelElement>();
		for (ModelElement e : children)
			if (e.type == type)
				result.add(e);
		return result;
	}

	/** The names of the goals a plan diagram names (its goal elements). */
	public List<String> getPlanGoals() {
		List<String> result = new ArrayList<String>();
		for (ModelElement e : getChildren(ModelElement.ModelElementType.GOAL))
			result.add(e.getName());
		return result;
	}
}
