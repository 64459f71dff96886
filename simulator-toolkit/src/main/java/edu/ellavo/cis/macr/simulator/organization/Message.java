package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.io.Serializable;

/**
 * A simple wrapper class to capture a message between agents.
 * 
 * @param <PerformativeType>
 *            The type of the performative.
 */
public class Message<PerformativeType extends Enum<?>> implements Serializable {

	/**
	 * The serial version ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The sender of the message.
	 */
	private final UniqueIdentifier sender;

	/**
	 * The receiver of the message.
	 */
	private final UniqueIdentifier receiver;

	/**
	 * The performative of the message.
	 */
	private final PerformativeType performative;

	/**
	 * The content of this message.
	 */
	private final Object content;

	/**
	 * Construct a message with the sender, receiver, the performative, and its contents.
	 * 
	 * @param sender
	 *            The sender of the message.
	 * @param receiver
	 *            The receiver of the message.
	 * @param performative
	 *            The performative of the message.
	 * @param content
	 *            The contents of the message.
	 */
	public Message(final UniqueIdentifier sender, final UniqueIdentifier receiver, final PerformativeType performative,
			final Object content) {
		// This check runs only with assertions enabled (-ea). Otherwise null arguments are stored
		// without complaint, and a null receiver would then reach send in AbstractReasoningAgent.
		assert sender != null && receiver != null && content != null;

		this.sender = sender;
		this.receiver = receiver;
		this.performative = performative;
		// Content is typed as Object. Serializing a message throws NotSerializableException if the
		// content is not Serializable.
		this.content = content;
	}

	/**
	 * Return the sender of this message.
	 * 
	 * @return The sender of the message.
	 */
	public UniqueIdentifier getSender() {
		return this.sender;
	}

	/**
	 * Return the receiver of this message.
	 * 
	 * @return The receiver of this message.
	 */
	public UniqueIdentifier getReceiver() {
		return this.receiver;
	}

	/**
	 * Return the performative of the message.
	 * 
	 * @return The performative of the message.
	 */
	public PerformativeType getPerformative() {
		return this.performative;
	}

	/**
	 * Return the contents of this message.
	 * 
	 * @return The contents of the message.
	 */
	public Object getContent() {
		return this.content;
	}

	/**
	 * Pretty print the message full of information.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The runtime class's simple name is used, so subclasses print under their own name.
		return String.format("%s(sender:%s, receiver:%s, performative:%s, content:%s)", getClass().getSimpleName(),
				getSender(), getReceiver(), getPerformative(), getContent());
	}
}
