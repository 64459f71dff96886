package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.xml.XMLParseException;
import edu.ellavo.cis.agenttool.core.xml.XMLParser;
import edu.ellavo.cis.macr.goalmodel.EventSpec;
import edu.ellavo.cis.macr.goalmodel.FormalParameters;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads the goals, triggers and precedence relations of a .goal file
 * into a goal specification tree.
 */
public class GoalModelXMLParser<T extends GoalInstance> extends XMLParser {
	private final boolean DEBUG = false;
	private final edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree <GoalInstance> goalTree;
	/**
	 * Links diagram goals to their specifications, so that traverseTriggers can resolve both ends
	 * of a relationship after the tree exists.
	 */
	private final Map<Goal, GoalSpecification> goalMap;
	/**
	 * One EventSpec per event name. The first relationship seen with a name fixes the event's
	 * parameters and polarity, and later relationships with that name reuse it.
	 */
	private final Map<String,EventSpec> eventMap;

	/**
	 * Create a parser
	 * 
	 * @param file
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public GoalModelXMLParser(String file) throws IOException, SAXException, ParserConfigurationException {
		super(file);
		goalMap = new HashMap<Goal, GoalSpecification>();
		eventMap = new HashMap<String, EventSpec>();
		goalTree = new edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree <GoalInstance>();
	}

	/**
	 * Fills the given model with the goals of the goal diagram (uses getSchema so the conversion is fast)
	 * @param model
	 * @throws XMLParseException
	 */
	public void getGoalModel( edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T> model ) throws XMLParseException {
			// Every child of the goal schema is cast to Goal. A goal with no parent relationship
			// must exist, or root stays null and traversal throws. HashSet order is unspecified,
			// so with several parentless goals the root chosen can differ between runs.
			final Schema s = super.getSchema(Schema.DiagramType.GOAL);
			final HashSet<ModelElement> list = new HashSet<ModelElement>(s.getChildren());
			
			// The root is the first goal without a parent relationship.
			ModelElement root = null;
			for(ModelElement l : list){ 
				Goal g = (Goal)l;
				List<Relationship> childRel = g.getDestRelationships();
				if(childRel.size() == 0){
					root = l;
					break;
				}
			}
			// The tree must be built before the triggers, because traverseTriggers takes both ends
			// from goalMap. Goals not reachable from root never enter goalMap, so their
			// relationships get null ends.
			recursiveTraverseGoals((Goal)root, model);
			traverseTriggers(list, model);
			model.setRoot(goalMap.get((Goal)root));
	}
	
	/**
	 * Arbitrates creation of GoalModel (uses getSchema so the conversion is fast)
	 * 
	 * @return the goal specification tree
	 * @throws XMLParseException
	 */
	public edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T> getGoalModel() throws XMLParseException {
		edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T> result = new edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T>();
		getGoalModel(result);
		return result;
	}

	/**
	 * Creates a leaf goal specification and updates uuid map with specification.
	 * 
	 * @param goal
	 * @return
	 */
	private GoalSpecification newSpecGoalLeaf(Goal goal) {
		final String name = goal.getName();
		GoalSpecification result = new GoalSpecification(name, GoalSpecification.goalType.LEAF);
		// Registers the diagram id against the goal name in a static table shared by the whole
		// program.
		GoalSpecificationTree.addUUIDtoName(goal.getId().toString(), name);
		goalMap.put(goal, result); // map for triggers Parsing.
		return result;
	}
	
	/**
	 * Creates a goal specification and updates uuid map with specification.
	 * 
	 * @param type
	 * @param goal
	 * @return
	 */
	private GoalSpecification newSpecGoal(Relationship.RelationshipType type, Goal goal) {
		GoalSpecification result = null;
		final String name = goal.getName();
		GoalSpecificationTree.addUUIDtoName(goal.getId().toString(), name);
		switch (type) {
		case AND:
			result = new GoalSpecification(name, GoalSpecification.goalType.CONJUNCTIVE);
			break;
		case OR:
			result = new GoalSpecification(name, GoalSpecification.goalType.DISJUNCTIVE);
			break;
		default:
			System.err.print(type + " " + goal);
			break;
		}

		goalMap.put(goal, result); // map for triggers Parsing.
		return result;
	}

	/**
	 * Recursively traverses the goals rooted at goal to build the goal specification tree.
	 * Goals whose only outgoing relationships are triggers or precedence become leaves.
	 * 
	 * @param goal
	 * @param tree
	 * @return the goal specification created for goal
	 */
	private GoalSpecification recursiveTraverseGoals(final Goal goal, edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T> tree) {
		GoalSpecification result = null;
		final List<Relationship> parentOfRel = goal.getSrcRelationships();
		// Each decomposition relationship creates a new specification and rebinds goalMap, so the
		// one listed last is kept. Goals whose outgoing relationships are all triggers or
		// precedence become leaves.
		if (parentOfRel.size() > 0) {
			boolean allPrecedesTriggers = true;
			for (int i = 0; i < parentOfRel.size(); ++i) {
				final Relationship.RelationshipType type = parentOfRel.get(i).getType();
				if(type.equals(Relationship.RelationshipType.TRIGGERS) 
						|| type.equals(Relationship.RelationshipType.PRECEDENCE) 
						|| type.equals(Relationship.RelationshipType.NEGATIVE_TRIGGERS)) {
					
				} else { 
					allPrecedesTriggers = false;
					result = newSpecGoal(parentOfRel.get(i).getType(), goal);
				}
			}
			if (allPrecedesTriggers) {
				result = newSpecGoalLeaf(goal);
			}

		} else {
			result = newSpecGoalLeaf(goal);
		}

		// The parent is added before its children are visited, so addChild can attach them to it.
		tree.addGoal(result);

		for (Relationship r : parentOfRel) {
			if (r.getType().equals(Relationship.RelationshipType.TRIGGERS) 
					|| r.getType().equals(Relationship.RelationshipType.PRECEDENCE) 
					|| r.getType().equals(Relationship.RelationshipType.NEGATIVE_TRIGGERS)) {
			} else {
				final GoalSpecification child = recursiveTraverseGoals((Goal)r.getChild(),tree);
				tree.addChild(result, child);
			}
		}

		return result;
	}

	/**
	 * Grab triggers and precedence relations and add them to the tree
	 * 
	 * @param list
	 * @param tree
	 */
	 private void traverseTriggers(HashSet<ModelElement> list, edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T> tree) {
		for (ModelElement m : list) {
			final Goal goal = (Goal)m;
			final List<Relationship> parentOfRel = goal.getSrcRelationships();
			for (Relationship r : parentOfRel) {
				// Either end is null when that goal was not reached from the root.
				final GoalSpecification from = goalMap.get(goal);
				final GoalSpecification to = goalMap.get(r.getChild());
				switch (r.getType()) {
				case NEGATIVE_TRIGGERS:
				case TRIGGERS:
					// Both trigger kinds are assumed to be TriggerRelationship, or the cast throws
					// ClassCastException.
					final TriggerRelationship tr = (TriggerRelationship)r;
					String eventName = tr.getName();
					EventSpec event = null;
					if( eventMap.get( eventName ) == null ) {
						List<Parameter> params = tr.getParameters();
						FormalParameters fp = new FormalParameters();
						for (Parameter p:params) {
							// Diagram types map to Java classes: INTEGER to Integer, BOOLEAN to
							// Boolean, FLOAT to Double, VARCHAR to String, DATE to Calendar.
							if(p.getType().equals("INTEGER"))
								fp.addParameter(p.getName(),Integer.class);
							else if(p.getType().equals("BOOLEAN"))
								fp.addParameter(p.getName(),Boolean.class);
							else if(p.getType().equals("FLOAT"))
								fp.addParameter(p.getName(),Double.class);
							else if(p.getType().equals("VARCHAR"))
								fp.addParameter(p.getName(),String.class);
							else if(p.getType().equals("DATE"))
								fp.addParameter(p.getName(),Calendar.class);
							// other parameter types are ignored
						}
						if( r.getType().equals( Relationship.RelationshipType.TRIGGERS )) {
							event = new EventSpec( eventName, fp, EventSpec.eventType.POSITIVE );
						} else event = new EventSpec( eventName, fp, EventSpec.eventType.NEGITIVE );
						eventMap.put( eventName, event );
					} else event = eventMap.get( eventName );
					tree.addTriggers( from, to, event );
					break;
				// Falls through to default, which only breaks.
				case PRECEDENCE:
					tree.addPrecedes(from, to);
				default:
					break;
				}
			}
		}
	}

	public static void main(String[] args) {
		try {
			GoalModelXMLParser<GoalInstance> p = new GoalModelXMLParser<GoalInstance>("/Users/user/Documents/PrimoWorkspace/GoalModel/GoalDiagram.goal");
			p.getGoalModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
