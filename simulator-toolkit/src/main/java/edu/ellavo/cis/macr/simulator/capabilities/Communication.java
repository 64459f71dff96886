package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Map;
import java.util.Set;

/**
 * The <i>Communication</i> capability carries content between agents. Listeners add channels by
 * name; content sent on a channel reaches the listener the receiving agent added under that name.
 * Content sent with no channel waits in the receiving agent's queue until it calls
 * <code>receive()</code>.
 */
public interface Communication extends Capability {

	/**
	 * A listener that is handed the content arriving on its channel.
	 */
	public interface CommunicationChannel {
		public void channelContent(Object content);
	}

	/**
	 * Adds the listener for a channel, replacing any earlier listener of that channel.
	 */
	public void addChannel(String channelID, CommunicationChannel channel);

	/**
	 * @return the channels by name
	 */
	public Set<Map.Entry<String, CommunicationChannel>> getChannels();

	/**
	 * Hands the content to the channel's listener of every other agent within range.
	 * 
	 * @return <code>true</code> if at least one agent got it
	 */
	public boolean broadcast(String channelID, Object content);

	/**
	 * Hands the content to one agent within range: to its listener of the channel, or, with a
	 * <code>null</code> channel, into its queue for <code>receive()</code>.
	 * 
	 * @return <code>true</code> if the agent got it
	 */
	public boolean send(UniqueIdentifier toAgent, String channelID, Object content);

	/**
	 * @return the oldest content sent to this agent with no channel, or <code>null</code> if none
	 *         (or the reception fails)
	 */
	public Object receive();
}
