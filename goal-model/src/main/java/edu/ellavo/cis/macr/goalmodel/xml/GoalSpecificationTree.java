package edu.ellavo.cis.macr.goalmodel.xml;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.organization.model.xml.SpecificationGoalProvider;
import edu.ellavo.cis.macr.organization.model.xml.UniqueIdentifierProvider;

import java.util.Map;

/**
 * Identical to goalmodel.GoalSpecificationTree
 * except that it generates and parses a goal model on its own
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GoalSpecificationTree<T extends GoalInstance> extends edu.ellavo.cis.macr.goalmodel.GoalSpecificationTree<T> implements SpecificationGoalProvider,
		UniqueIdentifierProvider {

	/**
	 * Resolves an identifier found in the xml to a unique identifier,
	 * printing a message when it cannot be resolved
	 * 
	 * @param identifier
	 *            The identifier (UUID or name) of the element
	 * @param type
	 *            The type of the referenced element
	 */
	public UniqueIdentifier getUniqueIdentifier(String identifier, Class<?> type) {
		UniqueIdentifier result = null;
		// The goal specification tree stores a mapping from UUID's to
		// Names

		String name = identifier;
		// Identifiers with no UUID mapping are used unchanged as the name.
		if (UUIDToName.containsKey(identifier)) {
			name = UUIDToName.get(identifier);
		}
		// if its a reference to a role, capability or agent
		// return a string identifier for its name
		if (type.getSimpleName().equals("Capability") ||
				type.getSimpleName().equals("Role") ||
				type.getSimpleName().equals("Agent")) {
			// Roles, capabilities and agents are resolved by name alone, without checking that
			// such an element exists.
			result = StringIdentifier.getIdentifier(name);
		}
		// otherwise it is a goal
		else if (type.getSimpleName().equals("SpecificationGoal")) {
			// Goal keys are matched on their toString form. The loop does not stop early, so if
			// several keys match, the last one in iteration order wins.
			for (UniqueIdentifier u : Goals.keySet()) {
				if (u.toString().equals(name)) {
					result = u;
				}
			}
			// Returns null when no goal matches. The caller must handle that.
			if (result == null)
				System.err.println("Id not fount" + identifier);
		}else {
			// For any other element type, only the type name is printed and null is returned.
			System.err.println(type.getSimpleName());
		}
		return result;
	}

	/**
	 * Helper method to return the specification goal,
	 * in case of errors with the specification file, generates a
	 * leaf goal with the given identifier to attempt to recover
	 *
	 *
	 * @param identifier
	 * @param uniqueIdentifierProvider
	 * @return
	 */
	public SpecificationGoal getSpecificationGoal(String identifier, UniqueIdentifierProvider uniqueIdentifierProvider){
		SpecificationGoal result = null;
		// Same last-match-wins rule as getUniqueIdentifier, here applied to the UID goal map.
		for (Map.Entry<UniqueIdentifier, GoalSpecification> entry : getUIDGoalMap().entrySet()) {
			UniqueIdentifier key = entry.getKey();
			if (key.toString().equals(identifier)) {
				result = entry.getValue();
			}
		}
		// An unknown identifier yields a new LEAF goal added to this tree, so the caller always
		// gets a non-null goal.
		if (result == null) {
			System.err.println("Couldnt find the requested goal " + identifier + " Made something up");
			GoalSpecification temp = new GoalSpecification(identifier, GoalSpecification.goalType.LEAF);
			addGoal(temp);
			result = temp;
		}
		return result;
	}


	public GoalSpecificationTree(String file) {
		super();
		// The parser fills this tree. A file that cannot be read or parsed throws.
		try {
			GoalModelXMLParser p = new GoalModelXMLParser(file);
			p.getGoalModel(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public GoalSpecificationTree() {
		super();
	}
}
