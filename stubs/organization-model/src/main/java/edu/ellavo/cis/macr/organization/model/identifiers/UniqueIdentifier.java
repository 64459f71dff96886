// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.identifiers;

import java.io.Serializable;

/**
 * Identifies one element of an organization (goal, role, capability, agent, object). Subclasses
 * decide equality, hashing and the printed form.
 *
 * @param <T> the type of the element identified
 */
public abstract class UniqueIdentifier<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public abstract boolean equals(Object object);

	@Override
	public abstract int hashCode();

	@Override
	public abstract String toString();
}
