package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.agent.architecture.OrganizationModel;
import edu.ellavo.cis.macr.agent.architecture.ReorganizationAlgorithm;
import edu.ellavo.cis.macr.organization.model.AgentImpl;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.simulator.agent.AgentBody;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.utils.ClassUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.w3c.dom.Element;

/**
 * An abstract class that extends {@link AgentImpl} to provide default implementation for the interface between
 * organization and body and between reasoning agents.
 * 
 * @param <GoalType>
 *            The type of goal the agent can work on.
 * @param <InstanceGoalType>
 *            The type of instantiated goal the agent can work on.
 */
public abstract class AbstractReasoningAgent<GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>>
		extends AgentImpl<String> implements ReasoningAgent<GoalType, InstanceGoalType> {

	/**
	 * The default debug's value for this class.
	 */
	private static final boolean DEBUG = false;

	/**
	 * The organization code inside the agent's body can use to enforce its organization.
	 */
	public final AgentBody agentBody;

	/**
	 * The messages for the agent.
	 */
	private final Queue<Message<?>> messages = new ConcurrentLinkedQueue<>();

	/**
	 * The knowledge of the agent.
	 */
	private OrganizationModel<GoalType, InstanceGoalType> organizationModel = null;

	/**
	 * The algorithm performed by the agent.
	 */
	private ReorganizationAlgorithm reorganizationAlgorithm = null;

	/**
	 * The events for this agent.
	 */
	private final Queue<Event> events = new ConcurrentLinkedQueue<>();

	/**
	 * The communication channel's ID.
	 */
	private final static String CHANNEL_ID = "Organization Messages";

	/**
	 * Construct an abstract reasoning agent given its name.
	 * 
	 * @param name
	 *            The name of the agent.
	 * @param agentBody
	 *            The interface to the agent's body.
	 * @param organization
	 *            A reference to the agent's model of its organization.
	 */
	protected AbstractReasoningAgent(final String name, final AgentBody agentBody, final Element organization) {
		// The agent's identifier and its contact information both come from the same name string.
		super(StringIdentifier.getIdentifier(name));

		this.agentBody = agentBody;

		setContactInformation(name);

		// With no organization element the agent gets a default model named "<name> Knowledge",
		// and the algorithm stays null.
		if (organization == null) {
			this.organizationModel = new OrganizationModel<GoalType, InstanceGoalType>(name + " Knowledge");
		} else {
			// Only the first "knowledge" element is read. item(0) yields null when there is none,
			// which falls back to the default model.
			final Element knowledge = (Element) organization.getElementsByTagName("knowledge").item(0);
			if (knowledge == null) {
				this.organizationModel = new OrganizationModel<GoalType, InstanceGoalType>(name + " Knowledge");
			} else {
				// The class name is package + "." + type, so package "a.b" with type "K" loads
				// "a.b.K". The raw cast is unchecked, so a wrong generic type surfaces only later,
				// at use.
				this.organizationModel = (OrganizationModel<GoalType, InstanceGoalType>) (OrganizationModel) ClassUtils
						.newKnowledge(ClassUtils.getKnowledgeConstructor(ClassUtils.getKnowledgeClass(knowledge
								.getAttribute("package") + "." + knowledge.getAttribute("type"))));
			}

			// The algorithm is looked up only when an organization element exists. Without an
			// "algorithm" element, getAlgorithm returns null. The algorithm receives this agent
			// before any subclass constructor has run.
			final Element algorithm = (Element) organization.getElementsByTagName("algorithm").item(0);
			if (algorithm != null) {
				this.reorganizationAlgorithm = ClassUtils.newAlgorithm(ClassUtils.getAlgorithmConstructor(ClassUtils
						.getAlgorithmClass(algorithm.getAttribute("package") + "."
								+ algorithm.getAttribute("type"))), this);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getChannelID() {
		return CHANNEL_ID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final OrganizationModel<GoalType, InstanceGoalType> getOrganizationModel() {
		return this.organizationModel;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setKnowledge(final OrganizationModel<GoalType, InstanceGoalType> knowledge) {
		this.organizationModel = knowledge;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final ReorganizationAlgorithm getAlgorithm() {
		return this.reorganizationAlgorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void setAlgorithm(final ReorganizationAlgorithm algorithm) {
		this.reorganizationAlgorithm = algorithm;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void endTurn() {
		this.agentBody.endTurn();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean addCapability(final CapabilityAction capability) {
		// A capability is added only if none with the same identifier is already possessed. A
		// duplicate returns false and leaves the agent unchanged.
		final boolean add = getPossesses(capability.getIdentifier()) == null;
		if (add) {
			// The stored score is the success probability, so a failure of 0.2 gives 0.8.
			addPossesses(capability, 1.0 - capability.getFailure());
		}
		return add;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean replaceCapability(final Capability oldCapability, final CapabilityAction newCapability) {
		return replacePossesses(oldCapability, newCapability);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void channelContent(final Object content) {
		// Anything that is not a Message throws ClassCastException and is not queued.
		this.messages.add((Message<?>) content);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final <MessageType extends Message<?>> boolean broadcast(final MessageType message) {
		return this.agentBody.getCommunicationCapability().broadcast(getChannelID(), message);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final <MessageType extends Message<?>> boolean send(final MessageType message) {
		// Every agent uses the same channel ID, so the receiver carried by the message alone picks
		// the target.
		return this.agentBody.getCommunicationCapability().send(message.getReceiver(), getChannelID(), message);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Message<?> receive() {
		// This returns null when no message is waiting.
		return this.messages.poll();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int messages() {
		// ConcurrentLinkedQueue counts by traversal, so this is linear in queue length and may be
		// inexact while other threads add or poll.
		return this.messages.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void eventNotification(final Event event) {
		this.events.add(event);
	}

	@Override
	public final void pushAssignment(final AssignmentTask assignmentTask) {
		this.agentBody.addAssignmentTask(assignmentTask);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void pushDeAssignment(final Assignment assignment) {
		this.agentBody.addDeAssignment(assignment);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Event getEvent() {
		// This returns null when no event is waiting.
		return this.events.poll();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int events() {
		return this.events.size();
	}
}
