package edu.ellavo.cis.macr.simulator.goals;

import edu.ellavo.cis.macr.organization.model.SpecificationGoalImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;

/**
 * <code>FindVictims</code> is a Search &amp; Rescue goal for locating victims in the environment.
 * 
 */
public class FindVictims extends SpecificationGoalImpl {
	public FindVictims() {
		// Keyed by its own class, so SARKnowledge and AssignmentOrg can find it by
		// FindVictims.class.
		super(new ClassIdentifier(FindVictims.class));
	}
}
