// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.model.goal;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.util.List;

/** A TRIGGERS or NEGATIVE_TRIGGERS relationship: its name is the event's, with the event's parameters. */
public class TriggerRelationship extends Relationship {
	private final List<Parameter> parameters;

	public TriggerRelationship(RelationshipType type, ModelElement parent, ModelElement child,
			String event, List<Parameter> parameters) {
		super(type, parent, child, event);
		this.parameters = parameters;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}
}
