package edu.ellavo.cis.macr.simulator.agent;

import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;
import edu.ellavo.cis.macr.simulator.capability.CapabilityAction;
import edu.ellavo.cis.macr.simulator.object.TangibleObject;
import edu.ellavo.cis.macr.simulator.organization.Event;
import edu.ellavo.cis.macr.simulator.organization.ReasoningAgent;

import java.util.Collection;

/**
 * 
 * 
 * Purpose:
 * 
 * Describes the basic operations that an agent can perform.
 * 
 * 
 */
public interface IAgent extends TangibleObject, AgentBody, Runnable {

  /**
   * AbstractAgent sets this once, in its constructor, from the identifier string it was given.
   */
  UniqueIdentifier getAgentIdentifier();

  /**
   * AbstractAgent starts every agent facing NORTH, so this is non-null unless set to null.
   */
  Direction getDirection();

  void setDirection(Direction newDirection);

  /**
   * Add a capability to this agent.
   * 
   * @param capability
   *          the capability to be added to the agent
   * 
   * @return true if capability was added correctly false if capability was not added
   */
  boolean addCapability(CapabilityAction capability);

  /**
   * @param capabilityClass
   *          the class of the capability to get
   * 
   * @return the specified capability.
   */
  <CapabilityType extends Capability> CapabilityType getCapability(Class<CapabilityType> capabilityClass);

  /**
   * Obtain the a reference to the capabilities of the agent.
   * 
   * @return the agent's capabilities
   */
  Collection<CapabilityAction> getCapabilities();

  /**
   * Is the agent alive?
   * 
   * @return true if the agent is alive, false if he is dead
   */
  boolean isAlive();

  /**
   * Disable the agent.
   */
  void disable();

  /**
   * Handle the end of a turn.
   */
  void endTurn();

  /**
   * AbstractAgent hands every event straight to its reasoning agent.
   */
  void eventNotification(Event event);

  /**
   * AbstractAgent delegates this to its reasoning agent as well.
   */
  void updateAgentInformation();

  /**
   * @return the reasoning with which the agent defines itself
   */
  ReasoningAgent<?, ?> getReasoning();
}
