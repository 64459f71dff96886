// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.xml;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * Resolves an identifier read from a diagram (an id or a name) to the unique identifier of the
 * element of the given type (Role, Capability, Agent or SpecificationGoal).
 */
public interface UniqueIdentifierProvider {

	/**
	 * @return the unique identifier, null when it cannot be resolved
	 */
	UniqueIdentifier<?> getUniqueIdentifier(String identifier, Class<?> type);
}
