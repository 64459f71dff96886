package edu.ellavo.cis.macr.simulator.agent;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.simulator.capabilities.Communication;
import edu.ellavo.cis.macr.simulator.capabilities.Location;
import edu.ellavo.cis.macr.simulator.organization.AssignmentTask;

/**
 * Purpose: The intermediate interface defining the body and its capabilities that an
 * agent can access
 */
public interface AgentBody {

  /**
   * Queues a task for later instead of running it; AbstractAgent keeps it in a
   * ConcurrentLinkedQueue, so other threads may call this while the agent thread drains the queue.
   */
  void addAssignmentTask(AssignmentTask assignmentTask);

  /**
   * Adds the deassignment to the list of deassignments to be processed.
   * 
   * @param assignment
   *          the assignment to remove
   */
  void addDeAssignment(Assignment assignment);

  /**
   * @return Returns the Location capability from the robot class specification.
   */
  Location getLocationCapability();

  /**
   * Sets the main Location capability that the user can access.
   * 
   * @param location
   *          the location capability that the agent should use
   */
  <LocationType extends Location> void setLocationCapability(LocationType location);

  /**
   * @return Returns the Communication capability from the robot class specification.
   */
  Communication getCommunicationCapability();

  /**
   * Sets the main Communication capability that the user can access.
   * 
   * @param communication
   *          the communication capability that the agent should use
   */
  <CommunicationType extends Communication> void setCommunicationCapability(CommunicationType communication);

  /**
   * This method signals the agent that its turn has ended. The agent can then perform operations that should only be
   * done when the agent's turn is over.
   */
  void endTurn();
}
