// Stand-in for the organization model library, written from this project's calls.
package edu.ellavo.cis.macr.organization.model.xml;

import edu.ellavo.cis.macr.organization.model.SpecificationGoal;

/**
 * Gives the specification goal a diagram names.
 */
public interface SpecificationGoalProvider {

	SpecificationGoal getSpecificationGoal(String identifier, UniqueIdentifierProvider uniqueIdentifierProvider);
}
