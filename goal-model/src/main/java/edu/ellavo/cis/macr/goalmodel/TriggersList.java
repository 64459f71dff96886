/*
 * Records, for each goal specification, its direct triggers in both directions through a per-goal
 * Triggers object. It also keeps a transitive relation of which goals trigger which, directly or
 * through the children of a triggered goal. Goals must be registered with addGoal before
 * addTriggers links them, because every lookup reads the per-goal map by identifier. addTriggers
 * updates both goals' direct entries and then extends the transitive relation, which the plus
 * getters and isEmptyTriggers read.
 */
package edu.ellavo.cis.macr.goalmodel;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import utils.ManyToManySet;

/** A minimalist Triggers List for Goal Specifications, keeping the direct triggers of each goal
 * and the transitive (triggers-plus) relation between goals.
 */
public class TriggersList {
	/**
	 * Keyed by goal identifier; looking up a goal that addGoal never registered yields null, so
	 * the methods below throw a NullPointerException for it.
	 */
	private final Map<UniqueIdentifier, Triggers> TriggersList;
	/**
	 * A pair (a, b) means a triggers b transitively: getValues(g) gives what g triggers,
	 * getKeys(g) gives what triggers g.
	 */
	private final ManyToManySet<GoalSpecification,GoalSpecification> triggersPlus;
	private final BiMap<UniqueIdentifier, GoalSpecification> idToSpec;
	
	public TriggersList() {
		TriggersList = new HashMap<UniqueIdentifier, Triggers>();
		triggersPlus = new ManyToManySet<GoalSpecification,GoalSpecification>();
		idToSpec = HashBiMap.create();
	}
	
	/**
	 * Replaces any Triggers already held for the same identifier, which clears that goal's direct
	 * links; the Guava BiMap throws IllegalArgumentException if an equal spec is already stored
	 * under a different identifier.
	 */
	public void addGoal(GoalSpecification goal) {
		UniqueIdentifier id = goal.getIdentifier();
		TriggersList.put(id, new Triggers());
		idToSpec.put(id, goal);
	}

	public <T extends GoalInstance> void addTriggers(GoalSpecification goal1, GoalSpecification goal2, EventSpec event, GoalSpecificationTree<T> tree) {
		EventSpec.eventType type = event.getEventType();
		
		Triggers t1 = TriggersList.get(goal1.getIdentifier());
		t1.addTriggers(goal2, event, type);
		
		Triggers t2 = TriggersList.get(goal2.getIdentifier());
		t2.addTriggersBy(goal1, event, type);
		
		addTriggersPlus(goal1, goal2, tree);
	}
	
	public Map<UniqueIdentifier, GoalSpecification> getTriggeredBy( GoalSpecification g ) {
		Triggers t = TriggersList.get(g.getIdentifier());
		return t.getTriggeredBy();
	}
	
	/**
	 * Reads the three sets before adding anything. Example: if X already triggers A and B has
	 * child C, adding A→B records A→B and B's known targets under A, records B→C and recurses on
	 * (B, C), then gives X the pair X→B and B's targets.
	 */
	private <T extends GoalInstance> void addTriggersPlus(GoalSpecification goal1, GoalSpecification goal2, GoalSpecificationTree<T> tree) {
		Set<GoalSpecification> goal1TriggeredByPlus = triggersPlus.getKeys(goal1);
		Set<GoalSpecification> goal2TriggersPlus = triggersPlus.getValues(goal2);
		Set<GoalSpecification> goal2ChildrenPlus = tree.getChildrenPlus(goal2);

		// Children are triggered by goal1...
		triggersPlus.put(goal1,goal2);
		// ...as is what goal2 already triggers.
		triggersPlus.putAll(goal1, goal2TriggersPlus);
		for( GoalSpecification child : goal2ChildrenPlus ) {
			triggersPlus.put(goal2, child);
			addTriggersPlus(goal2, child, tree);
		}
		
		// Things that trigger goal1 trigger children of goal2.
		for ( GoalSpecification goal : goal1TriggeredByPlus ) {
			triggersPlus.putAll(goal, goal2TriggersPlus);
			triggersPlus.put(goal, goal2);
		}
	}
	
	public Map<UniqueIdentifier, GoalSpecification> getTriggers( GoalSpecification g, EventSpec event ) {
		Triggers t = TriggersList.get(g.getIdentifier());
		return t.getTriggers(event);
	}
	
	public Map<UniqueIdentifier, EventSpec> getTriggersEvent( GoalSpecification g ) {
		Triggers t = TriggersList.get(g.getIdentifier());
		return t.getTriggersEvent();
	}
	
	public <T extends GoalInstance> Set<GoalSpecification> getTriggeredByPlus(GoalSpecification goal) {
		return triggersPlus.getKeys(goal);
	}
	
	public <T extends GoalInstance> Set<GoalSpecification> getTriggersPlus(GoalSpecification goal) {
		return triggersPlus.getValues(goal);
	}
	
	public Collection<EventSpec> getEvents(GoalSpecification goal1, GoalSpecification goal2) {
		Triggers t = TriggersList.get(goal1.getIdentifier());
		return t.getTriggers(goal1, goal2);
	}
	
	/**
	 * Returns true whenever the relation yields a non-null set for the goal, whatever that set's
	 * size.
	 */
	public boolean isEmptyTriggers(GoalSpecification goal) {
		if( triggersPlus.getValues(goal) != null) {
			return true;
		}
		return false;
	}
}
