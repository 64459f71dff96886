/*
 * Wraps another identifier and pairs it with a number drawn from a class-wide counter, so identity
 * rests on that number, not on the wrapped name.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

public class UID extends UniqueIdentifier {
	private final UniqueIdentifier identifier; 
	
	private static long uid = 0;
	private final long id;

	public static long getNextUID() {
		++uid;
		return uid;
	}

	public<T extends UniqueIdentifier> UID(T uid) {
		id = getNextUID();
		identifier = uid;
	}
	
	public UID(String name) {
		identifier =  StringIdentifier.getIdentifier(name);
		id = getNextUID();
	}
	
	/**
	 * Two UIDs wrapping the same identifier are unequal unless they share the number; hashCode
	 * keeps only the low 32 bits of it.
	 */
	public boolean equals(Object object) {
		boolean result = false;
		if (object == this) result = true;
		else if (object instanceof UID) {
			result = (((UID)object).getUID() == this.id);
		}
		return result;
	}
	
	public UniqueIdentifier getUniqueIdentifier() {
		return identifier;
	}
	
	public long getUID() {
		return id;
	}

	public int hashCode() {
		return (int)id;
	}
	
	public String toString() {
		return identifier.toString();
	}
}
