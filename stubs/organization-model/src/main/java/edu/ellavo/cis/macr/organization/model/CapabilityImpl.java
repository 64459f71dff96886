// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * A capability; capabilities with equal identifiers are equal, and it prints as its identifier.
 */
public class CapabilityImpl implements Capability {

	private final UniqueIdentifier<?> identifier;

	public CapabilityImpl(final UniqueIdentifier<?> identifier) {
		this.identifier = identifier;
	}

	@Override
	public UniqueIdentifier<?> getIdentifier() {
		return identifier;
	}

	@Override
	public boolean equals(final Object object) {
		return object instanceof Capability && ((Capability) object).getIdentifier().equals(identifier);
	}

	@Override
	public int hashCode() {
		return identifier.hashCode();
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
