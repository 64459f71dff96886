package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;

/**
 * Purpose:
 * 
 * Defines the control component of the agent architecture. It gives access to
 * the organization model and to the reorganization algorithm.
 * 
 * 
 */
public interface CComponent {

  /**
   * Typed to specification goals and wildcard instance goals, unlike the raw OrganizationModel
   * that ControlComponent returns.
   */
  OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>> getOrganizationModel();

  ReorganizationAlgorithm getAlgorithm();
}
