package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.simulator.organization.Event;

/**
 * Purpose:
 * 
 * Defines the interface for the control component of an agent.
 * 
 * 
 */
public interface ControlComponent {

  void eventNotification(Event event);

  /**
   * Returns the raw OrganizationModel type, so callers get no compile-time goal type checks.
   */
  OrganizationModel getOrganizationModel();

  GoalModel getGoalModel();

  ReorganizationAlgorithm getReorganizationAlgorithm();
}
