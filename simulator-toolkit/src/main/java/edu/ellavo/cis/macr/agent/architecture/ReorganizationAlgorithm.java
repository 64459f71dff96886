package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;

import java.util.Collection;

/**
 * Purpose:
 * 
 * Defines the operations that a reorganization algorithm must implement.
 * 
 * 
 */
public interface ReorganizationAlgorithm {
  <SpecificationGoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>> Collection<Assignment> reorganize(
          Organization<SpecificationGoalType, InstanceGoalType> organization,
          Collection<InstanceGoalType> instanceGoals, Collection<Agent<?>> agents);
}
