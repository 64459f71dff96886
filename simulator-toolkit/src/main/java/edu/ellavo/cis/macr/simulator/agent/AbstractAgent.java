package edu.ellavo.cis.macr.simulator.agent;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.capabilities.Communication;
import edu.ellavo.cis.macr.simulator.capabilities.CommunicationImpl;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.capabilities.LocationImpl;
import edu.ellavo.cis.macr.simulator.capability.AgentDisabledException;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.display.DisplayInformation;
import edu.ellavo.cis.macr.simulator.environment.Environment;
import edu.ellavo.cis.macr.simulator.object.AbstractTangibleObject;
import edu.ellavo.cis.macr.simulator.organization.AssignmentTask;
import edu.ellavo.cis.macr.simulator.organization.Event;
import edu.ellavo.cis.macr.simulator.organization.ReasoningAgent;
import edu.ellavo.cis.macr.simulator.organization.reasoning.NullOrg;
import edu.ellavo.cis.macr.simulator.utils.ClassUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Purpose:
 * 
 * Provides a generic base for agents. As it inherits from TangibleObject,
 * agents may be placed into an environment and can react to stimuli from said
 * environment.
 * 
 * 
 */
public abstract class AbstractAgent extends AbstractTangibleObject implements
        IAgent {
    /**
     * Used for debug purposes
     */
    private static final boolean DEBUG = false;
    /**
     * Images for the different directional renderings
     */
    private static BufferedImage imageNorth = null,  imageEast = null,  imageSouth = null,  imageWest = null;
    /**
     * A mapping of the capabilities to their respective agent.
     */
    private final Map<UniqueIdentifier, CapabilityAction> capabilities = new HashMap<UniqueIdentifier, CapabilityAction>();
    /**
     * The ReasoningAgent to use for this AbstractAgent object.
     */
    private ReasoningAgent<?, ?> reasoningAgent = null;
    /**
     * A queue of assignmentTasks to be processed.
     */
    private final Queue<AssignmentTask> assignmentTasks = new ConcurrentLinkedQueue<AssignmentTask>();
    /**
     * A queue of deAssignments to be processed.
     */
    private final Queue<Assignment> deAssignments = new ConcurrentLinkedQueue<Assignment>();
    /**
     * The environment that the agent is "living" in
     */
    private Environment environment = null;
    /**
     * A unique identifier for the agent
     */
    private UniqueIdentifier identifier = null;
    /**
     * The direction the agent is currently facing or moving towards
     */
    private Direction direction = Direction.NORTH;
    /**
     * The location capability object
     */
    private Location location = null;
    /**
     * The communication capability object
     */
    private Communication communication = null;
    /**
     * Determines if the agent is alive or dead
     */
    private boolean alive = true;

    /**
     * Instantiates the new agent.
     * @param environment
     *            The environment the agent lives in
     * @param identifier
     *            The identifier for this agent
     * @param x
     *            The x location in cartesian coordinates, where 0,0 is the top left.
     * @param y
     *            The y location in cartesian coordinates, where 0,0 is the top left.
     * @param organization
     *            The XML element describing the reasoning agent, or null for none
     */
    protected AbstractAgent(Environment environment, String identifier, int x, int y, Element organization) {
        // The identifier string goes to the superclass and is also turned into this agent's
        // UniqueIdentifier just below.
        super(identifier, x, y);

        // Set the unique identifier to use
        this.identifier = StringIdentifier.getIdentifier(identifier);

        // Store the environment that the agent is declaring themselves a
        // member of
        this.environment = environment;

        // What reasoning agent do we want to create for the agent?
        if (organization == null) {
            // The reasoning agent is assigned here, before the capability setters below, because
            // both setters call into it.
            this.reasoningAgent = new NullOrg(identifier, this, null);
        } else {
            // At this point we have something other than the NullOrg,
            // therefore we just instantiate the reasoning agent while passing
            // in the XML element
            this.reasoningAgent = ClassUtils.newReasoningAgent(ClassUtils.getReasoningAgentConstructor(
                    ClassUtils.getReasoningAgentClass(organization.getAttribute("package") + "." + organization.getAttribute("type"))),
                    identifier, this, organization);
        }

        // Set default capabilities of all agents
        setCommunicationCapability(new CommunicationImpl(this, environment, Integer.MAX_VALUE, 0.0, 0.0));
        // Order matters: communication is set first, and both setters then pass their capability
        // to the reasoning agent set above.
        setLocationCapability(new LocationImpl(this, environment));

        // Add yourself to the environment, as we have all the information
        // needed to be a proper agent
        if (this.environment.addAgent(this)) {
        }
    }

    /**
     * Gets the agent identifier, which is a unique identifier that should be set at time of creation, and should
     * uniquely define the agent.
     *
     * @return Returns the agent identifier
     */
    public final UniqueIdentifier getAgentIdentifier() {
        return this.identifier;
    }

    /**
     * @return the direction where the agent is currently heading
     */
    public final Direction getDirection() {
        return this.direction;
    }

    /**
     * Sets the direction for the current agent
     *
     * @param newDirection the new direction
     */
    public final void setDirection(Direction newDirection) {
        // newDirection must not be null, since toDisplayInformation calls toString on it and
        // switches on it.
        this.direction = newDirection;
    }

    /**
     * Adds a capability to this agent should it not have it installed already.
     *
     * @param capability The capability to add
     * @return true if the capability was added. Otherwise false.
     */
    public final boolean addCapability(CapabilityAction capability) {
        // A capability whose identifier is already mapped is refused and the first one stays;
        // replacing goes through the set...Capability methods.
        if (!this.capabilities.containsKey(capability.getIdentifier())) {
            // put returns null when there was no previous mapping for the identifier
            if (this.capabilities.put(capability.getIdentifier(), capability) == null) {
                // If the reasoning agent refuses, the entry put above stays in the map while false
                // is returned.
                if (this.reasoningAgent.addCapability(capability)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param capabilityClass the class of capability to get
     * @return the specified capability.
     */
    @SuppressWarnings("unchecked")
    public final <CapabilityType extends Capability> CapabilityType getCapability(
            Class<CapabilityType> capabilityClass) {
        // Found only when a capability is mapped under exactly this class's identifier; returns
        // null when absent, since Class.cast passes null through.
        return capabilityClass.cast(this.capabilities.get(new ClassIdentifier<CapabilityType>(capabilityClass)));
    }

    /**
     * @return Returns all the capabilities an agent possesses
     */
    public final Collection<CapabilityAction> getCapabilities() {
        // This is a live view of the map values, not a copy, so later additions show up in it.
        return this.capabilities.values();
    }

    /**
     * Determines if an agent is alive or not
     *
     * @return true if the agent is alive, false if he is dead
     */
    public final boolean isAlive() {
        return this.alive;
    }

    /**
     * Disables an agent from operating but still displays the agent. Also, this method sets the disabled flag,
     * which should be used to check for disabling of an agent from within a regular loop.
     */
    public final void disable() {
        // Only clears the flag; neither run nor endTurn reads it, so working loops must check
        // isAlive themselves.
        this.alive = false;
    }

    /**
     * Attempts to pull an assignment task from the queue
     *
     * @return the assignment task or null if one can not be pulled from the queue
     */
    protected final AssignmentTask getAssignmentTask() {
        // Does not block: returns null at once when the queue is empty, so callers must handle
        // null.
        return this.assignmentTasks.poll();
    }

    /**
     * @return the number of AssignmentTask messages that are in the queue.
     */
    protected final int assignmentTasks() {
        // ConcurrentLinkedQueue.size walks the whole queue and can be out of date while other
        // threads add tasks.
        return this.assignmentTasks.size();
    }

    /**
     * Adds the assignment task to the queue of tasks to be processed.
     *
     * @param assignmentTask the assignment task to add
     */
    public final void addAssignmentTask(AssignmentTask assignmentTask) {
        // May be called from other threads while the agent drains the queue; a null task throws
        // NullPointerException.
        this.assignmentTasks.add(assignmentTask);
    }

    /**
     * Attempts to pull a deassignment from the queue
     *
     * @return the deassignment or null if one can not be pulled from the queue
     */
    protected final Assignment getDeAssignment() {
        // Does not block; null means no deassignment is waiting.
        return this.deAssignments.poll();
    }

    /**
     * @return the number of deassignment messages that are in the queue.
     */
    protected final int deAssignments() {
        return this.deAssignments.size();
    }

    /**
     * Adds the deassignment to the queue of deassignments to be processed.
     *
     * @param assignment the assignment to remove
     */
    public final void addDeAssignment(Assignment assignment) {
        // Same queue rules as addAssignmentTask: null is rejected, and other threads may add here.
        this.deAssignments.add(assignment);
    }

    /**
     * This method signals the agent that its turn has ended. The agent can then perform operations that should only be
     * done when the agent's turn is over.
     */
    public final void endTurn() {
        // Wait until every other live agent has ended its turn too
        this.environment.endTurn();

        // Tell the reasoning agent that the turn has ended and that the
        // reasoning agent code can also do work
        this.reasoningAgent.organizationCode();

        // Go through each capability the agent has, and signal that the turn
        // has ended.
        for (CapabilityAction capability : this.capabilities.values()) {
            // Capabilities are reset only after the reasoning agent has run its code for this
            // turn.
            capability.reset();
        }
    }

    /**
     * @return the Location capability for the current agent. Should not return null.
     */
    public final Location getLocationCapability() {
        return location;
    }

    /**
     * Sets the main Location capability that the user can access.
     *
     * @param location the location capability that the agent should use
     */
    public final <LocationType extends Location> void setLocationCapability(LocationType location) {
        // On the first call only the field is set. On later calls the new capability takes the old
        // one's map key and replaces it in the reasoning agent.
        if (this.location == null) {
            //  Placeholder to make sure the very first definition of the current capability is set
        } else {
            // Pull out the current capability that we know of
            this.capabilities.put(this.location.getIdentifier(), (CapabilityAction) location);
            this.reasoningAgent.replaceCapability(this.location, (CapabilityAction) location);
        }

        // Overwritten only after the old reference was used above for its map key and for the
        // reasoning agent swap.
        this.location = location;

        // If the new capability has the same identifier as the old one, this finds it mapped and
        // returns false; the result is ignored either way.
        addCapability((CapabilityAction) location);
    }

    /**
     * @return the communication capability for the agent. Should not return null but may return special "null"
     * communication capability
     */
    public final Communication getCommunicationCapability() {
        return communication;
    }

    /**
     * Sets the main Communication capability that the user can access. The replacement of an already installed
     * communication installed automatically preserves channel information.
     *
     * @param communication the communication capability that the agent should use
     */
    public final <CommunicationType extends Communication> void setCommunicationCapability(CommunicationType communication) {
        // Only the first capability registers the reasoning agent's channel; a replacement gets
        // that registration by copying the old channels.
        if (this.communication == null) {
            // First communication capability: register the reasoning agent's channel
            communication.addChannel(this.reasoningAgent.getChannelID(), reasoningAgent);
        } else {
            // Pull out the current capability that we know of
            this.capabilities.put(this.communication.getIdentifier(), (CapabilityAction) communication);
            // Preserve the channel information for this new capability
            for (Map.Entry<String, Communication.CommunicationChannel> entry : this.communication.getChannels()) {
                // Every channel of the old capability is copied onto the new one before the old
                // one is dropped, so listeners keep their channels.
                communication.addChannel(entry.getKey(), entry.getValue());
            }
            this.reasoningAgent.replaceCapability(this.communication, (CapabilityAction) communication);
        }

        // Replaced only after the old capability's channels and map key were read above.
        this.communication = communication;

        addCapability((CapabilityAction) communication);
    }

    /**
     * This method is what will be running in a different, agent related thread.
     */
    public final void run() {
        // The reasoning agent runs once before robotCode on each call.
        try {
            // Tell the reasoning agent that the turn has ended and that the
            // reasoning agent code can also do work
            this.reasoningAgent.organizationCode();

            // AgentDisabledException is caught so the environment is still told below; any other
            // exception skips that call.
            robotCode();
        } catch (AgentDisabledException e) {
        }
        // Let the environment know that you are disabling an agent, and thus the scheduler
        // needs to be notified.
        this.environment.disableAgent();
    }

    /**
     * An event that happened to the agent.
     *
     * @param event that happened
     */
    public final void eventNotification(Event event) {
        this.reasoningAgent.eventNotification(event);
    }

    public final void updateAgentInformation() {
        this.reasoningAgent.updateAgentInformation();
    }

    /**
     * @return the reasoning interface that the agent is using
     */
    public ReasoningAgent<?, ?> getReasoning() {
        return this.reasoningAgent;
    }

    /**
     * Broadcasts to all child nodes with the chosen channel a specified content.
     *
     * @param channelID the channel to broadcast to
     * @param content   the content to broadcast
     */
    protected void broadcast(String channelID, Object content) {
        // Always uses the current communication capability, so a replacement takes effect here at
        // once.
        communication.broadcast(channelID, content);
    }

    /**
     * Sends content to a specific agent on the given channel.
     *
     * @param toAgent   the agent to send to
     * @param channelID the channel to send on
     * @param content   the content to send
     * @return true if successful, false otherwise
     */
    protected boolean send(UniqueIdentifier toAgent, String channelID, Object content) {
        return communication.send(toAgent, channelID, content);
    }

    protected Object receive() {
        return this.communication.receive();
    }

    /**
     * Declared without throws, so AgentDisabledException must be unchecked for the catch in run to
     * compile.
     */
    public abstract void robotCode();

    /**
     * Generates the XML element for agents in the environment.
     *
     * @param document The document to use to generate the parent element
     * @return The XML element for the agents
     */
    @Override
    public Element toElement(Document document) {
        // Create the parent element for the agents
        Element agent = document.createElement("agents");

        // Specify the type of agent
        agent.setAttribute("type", getClass().getSimpleName());
        // Package and simple class name are kept apart; joined with a dot they give the full class
        // name, e.g. a.b and Robot give a.b.Robot.
        agent.setAttribute("package", getClass().getPackage().getName());

        // Create the agent to use
        Element name = (Element) agent.appendChild(document.createElement("agent"));

        // Specify the location of the agent
        name.setAttribute("x", Integer.toString(getActualLocation().getX()));
        // Coordinates come from the actual location, with 0,0 the top left as in the constructor.
        name.setAttribute("y", Integer.toString(getActualLocation().getY()));

        // Specify the agent name
        name.appendChild(document.createTextNode(getAgentIdentifier().toString()));

        // Build an entry for each capability
        for (CapabilityAction capability : this.capabilities.values()) {
            // Capability elements go under the outer agents element, as siblings of the agent
            // element, not inside it.
            agent.appendChild(capability.toElement(document));
        }

        // Send the agent to the caller
        return agent;
    }

    /**
     * Produces a DisplayInformation object that is a representation of the Agent object that can be used for tabular
     * display or UI representation.
     *
     * @return the object that can be used to populate a table
     */
    @Override
    public DisplayInformation toDisplayInformation() {
        // Ask our parent for the work that they would do
        DisplayInformation displayInformation = super.toDisplayInformation();

        displayInformation.addField("Direction", getDirection().toString());
        for (CapabilityAction capability : this.capabilities.values()) {
            capability.populateCapabilitiesOfDisplayObject(displayInformation);
        }

        // Supply the image representation
        switch (getDirection()) {
            // Each direction's image is drawn once, on first need, into a static field shared by
            // every agent.
            case NORTH:
                if (imageNorth == null) {
                    final int size = 32;
                    imageNorth = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2 = imageNorth.createGraphics();
                    g2.setColor(Color.BLUE);
                    // The 32 by 32 icon draws its heading line from the center (16,16) to an edge:
                    // (16,0) here, then (32,16), (16,32) and (0,16).
                    g2.drawLine(16, 16, 16, 0);
                    g2.drawOval(0, 0, 32, 32);
                }
                displayInformation.image = imageNorth;
                break;
            case EAST:
                if (imageEast == null) {
                    final int size = 32;
                    imageEast = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2 = imageEast.createGraphics();
                    g2.setColor(Color.BLUE);
                    g2.drawLine(16, 16, 32, 16);
                    g2.drawOval(0, 0, 32, 32);
                }
                displayInformation.image = imageEast;
                break;
            case SOUTH:
                if (imageSouth == null) {
                    final int size = 32;
                    imageSouth = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2 = imageSouth.createGraphics();
                    g2.setColor(Color.BLUE);
                    g2.drawLine(16, 16, 16, 32);
                    g2.drawOval(0, 0, 32, 32);
                }
                displayInformation.image = imageSouth;
                break;
            case WEST:
                if (imageWest == null) {
                    final int size = 32;
                    imageWest = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2 = imageWest.createGraphics();
                    g2.setColor(Color.BLUE);
                    g2.drawLine(16, 16, 0, 16);
                    g2.drawOval(0, 0, 32, 32);
                }
                displayInformation.image = imageWest;
        }

        return displayInformation;
    }
}
