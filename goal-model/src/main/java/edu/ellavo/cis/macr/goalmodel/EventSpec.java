/*
 * Describes an event type. It has a name, wrapped in a UID, a formal parameter list, and a kind:
 * achieved, negative, positive or nothing. Equality and hashCode use only the UID made from the
 * name, so two specs with the same name but different parameters or kinds are equal.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

public class EventSpec implements Comparable<EventSpec> {
	
	private final UID identifier;
	static public enum eventType { ACHIEVED, NEGITIVE, POSITIVE, NOTHING};
	private final eventType type;
	private final FormalParameters parameters;
	
	
	public EventSpec(String name, FormalParameters parameters, eventType type) {
		super();
		this.type = type;
		this.identifier = new UID(name);
		this.parameters = parameters;
	}
	
	public eventType getEventType() {
		return this.type;
	}
	
	public String getName() {
		return this.identifier.toString();
	}
	
	public UniqueIdentifier getUID() {
		return this.identifier.getUniqueIdentifier();
	}
	
	public FormalParameters getParameters() {
		return this.parameters;
	}
	
	/**
	 * Gives the identifier followed by the parameter list's text; if the parameters are null, only
	 * the identifier is given.
	 */
	public String toString() {
		String temp = "";
		temp+= identifier;
		if (parameters instanceof Object) {
			temp+= parameters.toString();
		}
		return temp;
	}	
	
	public int hashCode() {
		return getUID().hashCode();
	}
	
	public boolean isPositive() {
		
		if (getEventType() == eventType.POSITIVE) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isNegitive() {
		
		if (getEventType() == eventType.NEGITIVE) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isAchieved() {
		
		if (getEventType() == eventType.ACHIEVED) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The comparison is reversed (the other name against this one), so sorting puts names in
	 * descending order. For example, "b" comes before "a".
	 */
	public int compareTo(EventSpec o) {
		return o.getName().compareTo(this.getName());
	}
	
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof EventSpec) {
			ret = (getUID().equals(((EventSpec)o).getUID()));
		}
		return ret;
	}
}
