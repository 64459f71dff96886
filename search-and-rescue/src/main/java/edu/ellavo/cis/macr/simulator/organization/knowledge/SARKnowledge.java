/*
 * Builds the search-and-rescue organization model entirely in its constructor. It registers two
 * goals, two roles and six capabilities. It then links each role by class to the one goal it
 * achieves and to the capabilities it requires. The roles overlap in movement, GPS and
 * communication. The searcher alone requires heat sensing and sonar, and the rescuer alone
 * requires the gripper.
 */
package edu.ellavo.cis.macr.simulator.organization.knowledge;

import edu.ellavo.cis.macr.agent.architecture.OrganizationModel;
import edu.ellavo.cis.macr.organization.model.CapabilityImpl;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;
import edu.ellavo.cis.macr.simulator.capabilities.Communication;
import edu.ellavo.cis.macr.simulator.capabilities.GPS;
import edu.ellavo.cis.macr.simulator.capabilities.Gripper;
import edu.ellavo.cis.macr.simulator.capabilities.HeatSensor;
import edu.ellavo.cis.macr.simulator.capabilities.HolonomicMovement;
import edu.ellavo.cis.macr.simulator.capabilities.Sonar;
import edu.ellavo.cis.macr.simulator.goals.FindVictims;
import edu.ellavo.cis.macr.simulator.goals.RescueVictims;
import edu.ellavo.cis.macr.simulator.organization.roles.RescuerRole;
import edu.ellavo.cis.macr.simulator.organization.roles.SearcherRole;

/**
 * <code>SARKnowledge</code> is an organization model for Search &amp; Rescue simulations.
 * 
 */
public class SARKnowledge extends OrganizationModel<SpecificationGoal, InstanceGoal<?, ?>> {
	public SARKnowledge() {
		super("Search & Rescue Knowledge");

		// These goal classes are the keys that AssignmentOrg later uses to look up goals by
		// ClassIdentifier, so renaming them changes both sides.
		addSpecificationGoal(new FindVictims());
		addSpecificationGoal(new RescueVictims());

		addRole(new SearcherRole());
		addRole(new RescuerRole());

		// Each capability is identified by its class, and the require relations below name the
		// same classes.
		addCapability(new CapabilityImpl(new ClassIdentifier(Communication.class)));
		addCapability(new CapabilityImpl(new ClassIdentifier(GPS.class)));
		addCapability(new CapabilityImpl(new ClassIdentifier(HeatSensor.class)));
		addCapability(new CapabilityImpl(new ClassIdentifier(HolonomicMovement.class)));
		addCapability(new CapabilityImpl(new ClassIdentifier(Sonar.class)));
		addCapability(new CapabilityImpl(new ClassIdentifier(Gripper.class)));

		// Each role is linked to exactly one goal, and both links use the same value.
		specifyAchievesRelation(SearcherRole.class, FindVictims.class, 1.0);
		specifyAchievesRelation(RescuerRole.class, RescueVictims.class, 1.0);

		// The searcher requires five of the six registered capabilities, all except the gripper.
		specifyRequiresRelation(SearcherRole.class, Communication.class);
		specifyRequiresRelation(SearcherRole.class, GPS.class);
		specifyRequiresRelation(SearcherRole.class, HeatSensor.class);
		specifyRequiresRelation(SearcherRole.class, HolonomicMovement.class);
		specifyRequiresRelation(SearcherRole.class, Sonar.class);

		// The rescuer requires four capabilities: it needs the gripper but neither the heat sensor
		// nor the sonar.
		specifyRequiresRelation(RescuerRole.class, Communication.class);
		specifyRequiresRelation(RescuerRole.class, GPS.class);
		specifyRequiresRelation(RescuerRole.class, Gripper.class);
		specifyRequiresRelation(RescuerRole.class, HolonomicMovement.class);
	}
}
