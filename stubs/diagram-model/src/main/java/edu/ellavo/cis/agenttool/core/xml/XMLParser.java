// Stand-in for the diagram editor's model, written from this project's calls.
package edu.ellavo.cis.agenttool.core.xml;

import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.Message;
import edu.ellavo.cis.agenttool.core.model.plan.Performative;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a diagram file (this project's plain XML: a diagram root with a type, its elements and the
 * relationships between them) into a Schema.
 */
public class XMLParser {

	private final Document document;

	/** Reads the file as XML; a file that is not XML fails here. */
	public XMLParser(String file) throws IOException, SAXException, ParserConfigurationException {
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
	}

	/** Builds the diagram's schema; the file must hold a diagram of the given type. */
	public Schema getSchema(Schema.DiagramType type) throws XMLParseException {
		final Element root = document.getDocumentElement();
		if (!root.getTagName().equals("diagram") || !type.name().equalsIgnoreCase(root.getAttribute("type")))
			throw new XMLParseException("not a " + type.name().toLowerCase() + " diagram: <" + root.getTagName()
					+ " type=\"" + root.getAttribute("type") + "\">");
		final List<ModelElement> children = new ArrayList<ModelElement>();
		final Map<String, ModelElement> byId = new HashMap<String, ModelElement>();
		final List<Element> relationships = new ArrayList<Element>();
		for (Element e : elements(root)) {
			if (e.getTagName().equals("relationship")) {
				relationships.add(e);
				continue;
			}
			final ModelElement element = element(e);
			if (byId.put(element.getId(), element) != null)
				throw new XMLParseException("duplicate id " + element.getId());
			children.add(element);
		}
		for (Element e : relationships)
			relationship(e, byId);
		return new Schema(type, children);
	}

	private ModelElement element(Element e) throws XMLParseException {
		final String id = required(e, "id");
		final String name = required(e, "name");
		switch (e.getTagName()) {
		case "goal":
			return new Goal(id, name, parameters(e));
		case "role":
			return new Role(id, name);
		case "agent":
			return new Agent(id, name);
		case "capability":
			return new Capability(id, name, attributes(e));
		case "action": {
			final List<Method> methods = new ArrayList<Method>();
			for (Element m : elements(e, "method"))
				methods.add(new Method(required(m, "name"), m.getAttribute("returnType").isEmpty() ? "void"
						: m.getAttribute("returnType"), parameters(m)));
			return new CapabilityAction(id, name, methods);
		}
		case "plan":
			return new Plan(id, name);
		case "object":
			return new DomainObject(id, name, attributes(e));
		case "startState":
			return new State(id, name, ModelElementType.START_STATE, actions(e));
		case "state":
			return new State(id, name, ModelElementType.STATE, actions(e));
		case "endState":
			return new State(id, name, ModelElementType.END_STATE, actions(e));
		default:
			throw new XMLParseException("unknown element <" + e.getTagName() + ">");
		}
	}

	private Relationship relationship(Element e, Map<String, ModelElement> byId) throws XMLParseException {
		final RelationshipType type;
		try {
			type = RelationshipType.valueOf(required(e, "type").toUpperCase());
		} catch (IllegalArgumentException x) {
			throw new XMLParseException("unknown relationship type " + e.getAttribute("type"));
		}
		final ModelElement from = end(e, "from", byId);
		final ModelElement to = end(e, "to", byId);
		switch (type) {
		case TRIGGERS:
		case NEGATIVE_TRIGGERS:
			return new TriggerRelationship(type, from, to, required(e, "event"), parameters(e));
		case TRANSITION:
			return new Transition(from, to, e.getAttribute("guard"), message(e, "receive"), message(e, "send"));
		default:
			return new Relationship(type, from, to, "");
		}
	}

	private static ModelElement end(Element e, String attribute, Map<String, ModelElement> byId)
			throws XMLParseException {
		final ModelElement result = byId.get(required(e, attribute));
		if (result == null)
			throw new XMLParseException("relationship " + attribute + " unknown id " + e.getAttribute(attribute));
		return result;
	}

	private static Message message(Element e, String tag) throws XMLParseException {
		final List<Element> list = elements(e, tag);
		if (list.isEmpty())
			return null;
		final Element m = list.get(0);
		return new Message(m.getAttribute("agents"), new Performative(required(m, "performative"), parameters(m)));
	}

	private static List<Action> actions(Element e) throws XMLParseException {
		final List<Action> result = new ArrayList<Action>();
		for (Element a : elements(e, "action"))
			result.add(new Action(required(a, "name"), a.getAttribute("result"), parameters(a)));
		return result;
	}

	private static List<Parameter> parameters(Element e) throws XMLParseException {
		final List<Parameter> result = new ArrayList<Parameter>();
		for (Element p : elements(e, "parameter"))
			result.add(new Parameter(required(p, "name"), required(p, "type")));
		return result;
	}

	private static List<Attribute> attributes(Element e) throws XMLParseException {
		final List<Attribute> result = new ArrayList<Attribute>();
		for (Element a : elements(e, "attribute"))
			result.add(new Attribute(required(a, "name"), required(a, "type")));
		return result;
	}

	private static String required(Element e, String attribute) throws XMLParseException {
		if (!e.hasAttribute(attribute))
			throw new XMLParseException("<" + e.getTagName() + "> without " + attribute);
		return e.getAttribute(attribute);
	}

	private static List<Element> elements(Element parent) {
		final List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				result.add((Element) n);
		return result;
	}

	private static List<Element> elements(Element parent, String tag) {
		final List<Element> result = new ArrayList<Element>();
		for (Element e : elements(parent))
			if (e.getTagName().equals(tag))
				result.add(e);
		return result;
	}
}
