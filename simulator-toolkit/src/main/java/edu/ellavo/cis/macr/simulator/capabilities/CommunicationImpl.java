package edu.ellavo.cis.macr.simulator.capabilities;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.capability.AbstractCapabilityAction;
import edu.ellavo.cis.macr.simulator.environment.Environment;

import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The <i>CommunicationImpl</i> reaches the agents whose actual location lies within its range
 * (straight-line distance in cells). Each delivery to an agent is lost with the send failure
 * rate; each <code>receive()</code> fails with the receive failure rate, leaving the content
 * queued.
 */
public class CommunicationImpl extends AbstractCapabilityAction implements Communication {

	/** The listeners of this agent, by channel name. */
	private final Map<String, CommunicationChannel> channels = new ConcurrentHashMap<String, CommunicationChannel>();

	/** The content sent to this agent with no channel. */
	private final Queue<Object> received = new ConcurrentLinkedQueue<Object>();

	private final int range;
	private final double sendFailure;
	private final double receiveFailure;

	/**
	 * @param agent
	 *            the agent with the capability
	 * @param environment
	 *            the environment surrounding the agent
	 * @param range
	 *            the farthest distance, in cells, that content reaches
	 * @param sendFailure
	 *            the chance that a delivery to an agent is lost
	 * @param receiveFailure
	 *            the chance that a <code>receive()</code> fails
	 */
	public CommunicationImpl(IAgent agent, Environment environment, int range,
			double sendFailure, double receiveFailure) {
		super(Communication.class, agent, environment);
		this.range = range;
		this.sendFailure = sendFailure < 0 ? 0 : sendFailure > 1 ? 1 : sendFailure;
		this.receiveFailure = receiveFailure < 0 ? 0 : receiveFailure > 1 ? 1 : receiveFailure;
	}

	@Override
	public void addChannel(String channelID, CommunicationChannel channel) {
		channels.put(channelID, channel);
	}

	@Override
	public Set<Map.Entry<String, CommunicationChannel>> getChannels() {
		return channels.entrySet();
	}

	@Override
	public boolean broadcast(String channelID, Object content) {
		agentStatus();

		boolean result = false;
		for (IAgent agent : getAgents()) {
			if (agent != getOwnerAgent()) {
				result |= deliver(agent, channelID, content);
			}
		}
		return result;
	}

	@Override
	public boolean send(UniqueIdentifier toAgent, String channelID, Object content) {
		agentStatus();

		final IAgent agent = getAgent(toAgent);
		return agent != null && deliver(agent, channelID, content);
	}

	@Override
	public Object receive() {
		agentStatus();

		if (Math.random() > receiveFailure) {
			return received.poll();
		}
		return null;
	}

	/**
	 * Hands the content to one agent if it is within range and the delivery does not fail.
	 */
	private boolean deliver(IAgent agent, String channelID, Object content) {
		if (getOwnerAgent().getActualLocation().distance(agent.getActualLocation()) > range
				|| !(agent.getCommunicationCapability() instanceof CommunicationImpl)
				|| Math.random() < sendFailure) {
			return false;
		}

		final CommunicationImpl receiver = (CommunicationImpl) agent.getCommunicationCapability();
		if (channelID == null) {
			receiver.received.add(content);
			return true;
		}
		final CommunicationChannel channel = receiver.channels.get(channelID);
		if (channel == null) {
			return false;
		}
		channel.channelContent(content);
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * For this capability, it is the average of the send and receive failure rates.
	 */
	@Override
	public double getFailure() {
		return (sendFailure + receiveFailure) / 2;
	}

	@Override
	public void reset() { }

	/**
	 * {@inheritDoc}
	 * 
	 * The constructor parameters are written in order: range, send and receive failure.
	 */
	@Override
	public Element toElement(Document configDoc) {
		final Element capabilityElement = super.toElement(configDoc);
		final String[][] parameters = {{int.class.getSimpleName(), Integer.toString(range)},
				{double.class.getSimpleName(), Double.toString(sendFailure)},
				{double.class.getSimpleName(), Double.toString(receiveFailure)}};
		for (String[] parameter : parameters) {
			final Element parameterElement = (Element) capabilityElement.appendChild(configDoc
					.createElement("parameter"));
			parameterElement.setAttribute("type", parameter[0]);
			parameterElement.appendChild(configDoc.createTextNode(parameter[1]));
		}
		return capabilityElement;
	}
}
