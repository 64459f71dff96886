// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentImpl<ContactInformationType> implements Agent<ContactInformationType> {

	private final UniqueIdentifier<?> identifier;

	private ContactInformationType contactInformation = null;

	private final Map<UniqueIdentifier<?>, Double> possesses = new LinkedHashMap<UniqueIdentifier<?>, Double>();

	public AgentImpl(final UniqueIdentifier<?> identifier) {
		this.identifier = identifier;
	}

	@Override
	public UniqueIdentifier<?> getIdentifier() {
		return identifier;
	}

	@Override
	public ContactInformationType getContactInformation() {
		return contactInformation;
	}

	@Override
	public void setContactInformation(final ContactInformationType contactInformation) {
		this.contactInformation = contactInformation;
	}

	@Override
	public void addPossesses(final Capability capability, final double score) {
		possesses.put(capability.getIdentifier(), score);
	}

	@Override
	public Double getPossesses(final UniqueIdentifier<?> capabilityIdentifier) {
		return possesses.get(capabilityIdentifier);
	}

	@Override
	public boolean replacePossesses(final Capability oldCapability, final Capability newCapability) {
		final Double score = possesses.remove(oldCapability.getIdentifier());
		if (score == null) {
			return false;
		}
		possesses.put(newCapability.getIdentifier(), score);
		return true;
	}

	@Override
	public String toString() {
		return identifier.toString();
	}
}
