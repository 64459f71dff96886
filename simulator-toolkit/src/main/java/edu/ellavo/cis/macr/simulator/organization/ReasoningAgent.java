package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.agent.architecture.OrganizationModel;
import edu.ellavo.cis.macr.agent.architecture.ReorganizationAlgorithm;
import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.simulator.capabilities.Communication;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;

/**
 * An interface an agent must implement to connect itself to the organization simulator. This interface provides methods
 * for communication, modeling, event notification, and an iteration call to execute simulation steps.
 * 
 * 
 * @param <GoalType>
 *            The type of goal the agent can work on.
 * @param <InstanceGoalType>
 *            The type of instantiated goal the agent can work on.
 */
public interface ReasoningAgent<GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>>
		extends Agent<String>, ReasoningToReasoningInterface, Communication.CommunicationChannel {

	/**
	 * Returns the ID of the agent for identification in the communication capability.
	 * 
	 * @return The ID of the agent.
	 */
	String getChannelID();

	/**
	 * Return the knowledge of the agent.
	 * 
	 * @return The knowledge of the agent.
	 */
	OrganizationModel<GoalType, InstanceGoalType> getOrganizationModel();

	/**
	 * Set the knowledge of the agent.
	 * 
	 * @param knowledge
	 *            The agent's knowledge.
	 */
	void setKnowledge(OrganizationModel<GoalType, InstanceGoalType> knowledge);

	/**
	 * Return the algorithm used by the agent during its reasoning process.
	 * 
	 * @return The algorithm of the agent.
	 */
	ReorganizationAlgorithm getAlgorithm();

	/**
	 * Set the algorithm used by the agent.
	 * 
	 * @param algorithm
	 *            The algorithm of the agent.
	 */
	void setAlgorithm(ReorganizationAlgorithm algorithm);

	/**
	 * Push a capability to the agent and update the agent's knowledge to reflect the addition. Re-addition of the same
	 * capability can not take place.
	 * 
	 * @param capability
	 *            The capability to be added.
	 * @return Returns <code>true</code> iff the add is successful.
	 */
	boolean addCapability(CapabilityAction capability);

	/**
	 * Provide notification of the event given by the object.
	 * 
	 * @param event
	 *            The event to notify the parent reasoning agent.
	 */
	void eventNotification(Event event);

	/**
	 * When there is a reorganization in mid iteration, ensure that this method updates all information regarding the
	 * agent's surroundings.
	 * 
	 * <p>
	 * Important information so this method is adequately:
	 * <ul>
	 * <li>The knowledge of the agent must be updated with its new role.</li>
	 * <li>If position is an issue for the agent (i.e. in most games), then the position needs to be updated.</li>
	 * </ul>
	 * </p>
	 */
	void updateAgentInformation();

	/**
	 * The class representing the organization code. This is the code that the reasoning interface will use to enforce the
	 * changes in LINC to the actual body being controlled. IMPORTANT NOTICE: THE ORGANIZATION CODE SHOULD ONLY CONTAIN CODE
	 * THAT DEALS WITH ENFORCING LINC ROLES AND ASSIGNMENTS. i.e. code that determines if it is ready to execute etc....
	 */
	void organizationCode();

	/**
	 * Ends the turn of the agent. Body is NOT allowed to do anything after this function is called.
	 */
	void endTurn();

	/**
	 * Push a task assignment to agent given by the algorithm.
	 * 
	 * @param task
	 *            The assignment task.
	 */
	void pushAssignment(AssignmentTask task);

	/**
	 * Push a task de-assignment to agent
	 * 
	 * @param assignment
	 *            The assignment to be removed from.
	 */
	void pushDeAssignment(Assignment assignment);

	/**
	 * By the reorganization algorithm, replace the capability of the agent from the agent's knowledge. This is different from
	 * adding a capability in that the capability must already exist within the agent's knowledge before being replaced.
	 * 
	 * @param oldCapability
	 *            The old capability to be replaced in the agent's knowledge.
	 * @param newCapability
	 *            The new capability to be inserted in place of the old one.
	 * @return <code>true</code> iff the replace was successful.
	 */
	boolean replaceCapability(Capability oldCapability, CapabilityAction newCapability);
}
