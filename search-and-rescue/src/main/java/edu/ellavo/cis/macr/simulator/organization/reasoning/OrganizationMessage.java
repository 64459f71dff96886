package edu.ellavo.cis.macr.simulator.organization.reasoning;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.organization.Message;

/**
 * <code>OrganizationMessage</code> is a language of communication between organizations.
 * 
 *
 */
public class OrganizationMessage extends Message<Performative> {
	/** Serial UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new organization message.
	 * 
	 * @param sender the organization that sent the message
	 * @param receiver the organization that will receive the message
	 * @param performative the type of message being sent
	 * @param content the content of the message
	 */
	public OrganizationMessage(UniqueIdentifier sender, UniqueIdentifier receiver,
			Performative performative, Object content) {
		// Fixes the message's performative type to Performative. Sender, receiver and content are
		// passed unchanged to Message.
		super(sender, receiver, performative, content);
	}
}
