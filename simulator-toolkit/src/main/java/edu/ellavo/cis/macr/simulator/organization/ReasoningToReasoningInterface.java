package edu.ellavo.cis.macr.simulator.organization;

/**
 * In AbstractReasoningAgent, send and broadcast go out through the body's communication
 * capability. receive and getEvent take one queued item at a time, and messages and events report
 * how many remain.
 */
public interface ReasoningToReasoningInterface {

	/**
	 * Broadcast a message to every agent. Returns <code>true</code> iff the broadcast is successful.
	 * 
	 * @param message
	 *            The message to be broadcasted.
	 * @return <code>true</code> iff the broadcast is successful.
	 */
	<MessageType extends Message<?>> boolean broadcast(final MessageType message);

	/**
	 * Send a message to the agent {@link Message#getReceiver()}. Returns <code>true</code> iff the send is successful.
	 * 
	 * @param message
	 *            The message to be sent.
	 * @return <code>true</code> iff the send is successful.
	 */
	<MessageType extends Message<?>> boolean send(final MessageType message);

	/**
	 * Accept messages from other agents in the world.
	 * 
	 * @return The messages from other agents.
	 */
	Message<?> receive();

	/**
	 * Return the number of messages in the queue for the reorganization interface.
	 * 
	 * @return The number of messages in the internal queue.
	 */
	int messages();

	/**
	 * Return the next event for the reasoning module.
	 * 
	 * @return The next event.
	 */
	Event getEvent();

	/**
	 * Return the number of events in the queue for the reasoning modules.
	 * 
	 * @return The number of events in the event queue.
	 */
	int events();
}
