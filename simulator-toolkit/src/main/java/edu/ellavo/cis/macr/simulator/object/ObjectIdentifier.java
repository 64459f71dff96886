package edu.ellavo.cis.macr.simulator.object;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * Provides a simple implementation of a UniqueIdentifier
 * 
 * 
 */
class ObjectIdentifier extends UniqueIdentifier {

	/**
	 * used by java to ensure that all serializable versions of a class are used equivalently
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * unique integer identifier for this object
	 */
	private final int identifier;

	/**
	 * text representation of this object identifier
	 */
	private final String description;

	/**
	 * Creates a new instance of an unique identifier for any object in the organization model in the simulation.
	 * 
	 * @param identifier
	 *            unique integer identifier for the object
	 * @param description
	 *            the text representation of the object identifier
	 */
	ObjectIdentifier(int identifier, String description) {
		this.identifier = identifier;
		this.description = description;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (object instanceof ObjectIdentifier) {
			ObjectIdentifier objectIdentifier = (ObjectIdentifier) object;
			// Only the number is compared. Two identifiers with the same description but different
			// numbers are not equal.
			if (identifier == objectIdentifier.identifier) return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash is the number itself, which matches equals.
		return identifier;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier#toString()
	 */
	@Override
	public String toString() {
		// Returns only the description, so two distinct objects can print the same text.
		return description;
	}
}
