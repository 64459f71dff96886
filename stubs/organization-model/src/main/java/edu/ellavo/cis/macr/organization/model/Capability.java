// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * A capability that roles require and agents possess.
 */
public interface Capability {

	UniqueIdentifier<?> getIdentifier();
}
