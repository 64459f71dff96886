package edu.ellavo.cis.macr.simulator.goals;

import edu.ellavo.cis.macr.organization.model.SpecificationGoalImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;

/**
 * <code>RescueVictims</code> is a Search &amp; Rescue goal for finding and extracting victims from the environment.
 * 
 */
public class RescueVictims extends SpecificationGoalImpl {
	public RescueVictims() {
		// Keyed by its own class, so AssignmentOrg can find it by RescueVictims.class.
		super(new ClassIdentifier(RescueVictims.class));
	}
}
