/*
 * Holds trigger links in maps keyed by goal identifier, in two directions, triggers and
 * triggeredBy. Positive links also keep the event involved; negative ones keep no event. The add
 * methods route by event type and ignore any type other than POSITIVE or NEGATIVE. The plain
 * getters return the live maps, while the getTriggers queries build new maps.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Triggers {

	public static EventSpec.eventType POSITIVE = EventSpec.eventType.POSITIVE;

	public static EventSpec.eventType NEGATIVE = EventSpec.eventType.NEGITIVE;

	private Map<UniqueIdentifier, GoalSpecification> negtriggers;

	private Map<UniqueIdentifier, GoalSpecification> triggers;

	private Map<UniqueIdentifier, GoalSpecification> negtriggeredBy;

	private Map<UniqueIdentifier, GoalSpecification> triggeredBy;

	private Map<UniqueIdentifier, EventSpec> triggersEvent;

	private Map<UniqueIdentifier, EventSpec> triggeredByEvent;

	public Triggers() {
		negtriggers = new HashMap<UniqueIdentifier, GoalSpecification>();
		triggers = new HashMap<UniqueIdentifier, GoalSpecification>();
		negtriggeredBy = new HashMap<UniqueIdentifier, GoalSpecification>();
		triggeredBy = new HashMap<UniqueIdentifier, GoalSpecification>();
		triggersEvent = new HashMap<UniqueIdentifier, EventSpec>();
		triggeredByEvent = new HashMap<UniqueIdentifier, EventSpec>();
	}

	/**
	 * Both add methods key by identifier, so adding the same goal again with a different event
	 * replaces the stored event, leaving one event per goal.
	 */
	public void addTriggers(GoalSpecification a, EventSpec event,
			EventSpec.eventType type) {
		if (type == Triggers.POSITIVE) {
			triggers.put(a.getIdentifier(), a);
			triggersEvent.put(a.getIdentifier(), event);
		} else if (type == Triggers.NEGATIVE) {
			negtriggers.put(a.getIdentifier(), a);
		}
	}

	public void addTriggersBy(GoalSpecification a, EventSpec event,
			EventSpec.eventType type) {
		if (type == Triggers.POSITIVE) {
			triggeredBy.put(a.getIdentifier(), a);
			triggeredByEvent.put(a.getIdentifier(), event);
		} else if (type == Triggers.NEGATIVE) {
			negtriggeredBy.put(a.getIdentifier(), a);
		}
	}

	/**
	 * Copies the chosen map into a new one. Any other type, such as ACHIEVED, ends the JVM through
	 * System.exit(-1), so the final return is never reached.
	 */
	public Map<UniqueIdentifier, GoalSpecification> getTriggers(
			EventSpec.eventType type) {
		Map<UniqueIdentifier, GoalSpecification> ret = new HashMap<UniqueIdentifier, GoalSpecification>();
		if (type == Triggers.POSITIVE) {
			for (UniqueIdentifier s : triggers.keySet()) {
				ret.put(s, triggers.get(s));
			}
			return ret;
		} else if (type == Triggers.NEGATIVE) {
			for (UniqueIdentifier s : negtriggers.keySet()) {
				ret.put(s, negtriggers.get(s));
			}
			return ret;
		} else {
			System.exit(-1);
		}
		return ret;
	}

	// Get all goals that are triggered by the given event
	public Map<UniqueIdentifier, GoalSpecification> getTriggers(EventSpec event) {
		// A negative event gives every goal negatively triggered, since those keep no event. A null
		// event gives an empty map.
		if (event != null && event.isNegitive()) return getTriggers(Triggers.NEGATIVE);
		Map<UniqueIdentifier, GoalSpecification> ret = new HashMap<UniqueIdentifier, GoalSpecification>();
		for (UniqueIdentifier s : triggers.keySet()) {
			EventSpec e = triggersEvent.get(s);
			// addTriggers writes triggersEvent together with triggers for the same key, so e is
			// non-null here.
			if (event != null && e.equals(event)) {
				ret.put(s, triggers.get(s));
			}
		}
		return ret;
	}

	/**
	 * Returns the event stored for goal2 if goal2 is among the positively triggered goals. Since
	 * keys are unique, the result holds at most one event, and it is empty otherwise.
	 */
	public Collection<EventSpec> getTriggers(GoalSpecification goal,
			GoalSpecification goal2) {
		Collection<EventSpec> ret = new Vector<EventSpec>();
		for (GoalSpecification s : triggers.values()) {
			if (goal2.getIdentifier().equals(s.getIdentifier())) {
				ret.add(triggersEvent.get(s.getIdentifier()));
			}
		}
		return ret;
	}

	public Map<UniqueIdentifier, GoalSpecification> getTriggeredBy() {
		return triggeredBy;
	}

	public Map<UniqueIdentifier, EventSpec> getTriggeredByEvent() {
		return triggeredByEvent;
	}

	public Map<UniqueIdentifier, EventSpec> getTriggersEvent() {
		return triggersEvent;
	}
}
