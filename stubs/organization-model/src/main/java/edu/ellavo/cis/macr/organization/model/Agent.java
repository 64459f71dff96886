// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

/**
 * An agent of the organization: its contact information and the capabilities it possesses, each
 * with a score.
 *
 * @param <ContactInformationType> the type of the contact information
 */
public interface Agent<ContactInformationType> {

	UniqueIdentifier<?> getIdentifier();

	ContactInformationType getContactInformation();

	void setContactInformation(ContactInformationType contactInformation);

	/**
	 * Records that this agent possesses the capability with the given score (replacing an earlier
	 * score for the same capability).
	 */
	void addPossesses(Capability capability, double score);

	/**
	 * @return the score with which this agent possesses the capability, null when it does not
	 */
	Double getPossesses(UniqueIdentifier<?> capabilityIdentifier);

	/**
	 * Puts the new capability in place of the old one, keeping the old one's score.
	 *
	 * @return false (and no change) when this agent does not possess the old capability
	 */
	boolean replacePossesses(Capability oldCapability, Capability newCapability);
}
