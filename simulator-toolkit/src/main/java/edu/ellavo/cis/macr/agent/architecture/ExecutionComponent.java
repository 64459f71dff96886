/*
 * Declares what an agent's execution side offers: reaching its control component, looking up a
 * capability by class, and taking in assignment tasks, de-assignments and events that are pushed
 * to it.
 */
package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.Assignment;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.simulator.organization.AssignmentTask;
import edu.ellavo.cis.macr.simulator.organization.Event;

public interface ExecutionComponent {

  ControlComponent getControlComponent();

  <CapabilityType extends Capability> CapabilityType getCapability(Class<CapabilityType> capabilityClass);

  void addAssignmentTask(AssignmentTask assignmentTask);

  void addDeAssignment(Assignment assignment);

  void eventNotification(Event event);

}
