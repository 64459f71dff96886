/*
 * Extends Organization with helpers that take Java Class objects, wrap each in a ClassIdentifier
 * and pass it to the inherited identifier-based operations. A caller can then register
 * capabilities, look up specification goals, and record achieves, requires and possesses relations
 * using classes as keys. Every helper is final, so subclasses cannot change how a class is turned
 * into an identifier.
 */
package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.Agent;
import edu.ellavo.cis.macr.organization.model.Capability;
import edu.ellavo.cis.macr.organization.model.CapabilityImpl;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Organization;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;

/**
 * Purpose:
 * 
 * Defines the operation to provide access to the current organization object.
 * 
 * 
 * @param <SpecificationGoalType>
 * @param <InstanceGoalType>
 */
public class OrganizationModel<SpecificationGoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>>
        extends Organization<SpecificationGoalType, InstanceGoalType> {

  public OrganizationModel(String description) {
    super(description);
  }

  public final <CapabilityType extends Capability> void addCapability(
          Class<CapabilityType> capabilityClass) {
    // The null check runs only with assertions enabled. The capability is keyed purely by its
    // class, the same kind of key AbstractAgent.getCapability uses for lookup.
    assert capabilityClass != null;
    addCapability(new CapabilityImpl(new ClassIdentifier(capabilityClass)));
  }

  public final SpecificationGoalType getGoal(Class<? extends SpecificationGoalType> specificationGoalClass) {
    // Looks up by class identifier; this assumes the goal stored under that class is
    // of this model's goal type.
    return getSpecificationGoal(new ClassIdentifier<SpecificationGoalType>(
            specificationGoalClass));
  }

  /**
   * The bound is the simulator's RolePlan class, written with its full name because this package
   * declares its own RolePlan interface with the same simple name.
   */
  public final <RolePlanType extends edu.ellavo.cis.macr.simulator.organization.RolePlan> void specifyAchievesRelation(
          Class<RolePlanType> rolePlanClass,
          Class<? extends SpecificationGoalType> specificationGoalClass, double score) {
    specifyAchievesRelation(new ClassIdentifier<RolePlanType>(rolePlanClass),
            new ClassIdentifier<SpecificationGoalType>(specificationGoalClass),
            score);
  }

  /**
   * Records that the role plan class needs the capability class; unlike the achieves and possesses
   * relations, this one carries no score.
   */
  public final <RoleType extends edu.ellavo.cis.macr.simulator.organization.RolePlan, CapabilityType extends Capability> void specifyRequiresRelation(
          Class<RoleType> rolePlanClass, Class<CapabilityType> capabilityActionClass) {
    specifyRequiresRelation(new ClassIdentifier<RoleType>(rolePlanClass),
            new ClassIdentifier<CapabilityType>(capabilityActionClass));
  }

  /**
   * The parameter is typed Class<Agent<?>>, so a plain class literal does not match it and callers
   * need a cast to pass one.
   */
  public final <CapabilityType extends Capability> void specifyPossessesRelation(
          Class<Agent<?>> agentIdentifier, Class<CapabilityType> capabilityActionClass,
          double score) {
    specifyPossessesRelation(new ClassIdentifier<Agent<?>>(agentIdentifier),
            new ClassIdentifier<CapabilityType>(capabilityActionClass), score);
  }
}
