package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.organization.model.RoleImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.ClassIdentifier;

/**
 * An implementation of a {@link RolePlan} agent role.
 */
public abstract class AbstractRolePlan extends RoleImpl implements RolePlan {

	/**
	 * Construct a role plan instance.
	 * 
	 * @param roleType
	 *            The class representing the role map to the role plan.
	 */
	protected <RoleType extends RolePlan, PlanType extends Plan> AbstractRolePlan(final Class<RoleType> roleType) {
		// The role's identity is its class, so two instances of the same role class share one
		// identifier.
		super(new ClassIdentifier(roleType));
	}

	/**
	 * A convenience function to construct role identifiers based on the class using the simple class name as the
	 * identifier.
	 * 
	 * @param roleType
	 *            The role's class representation.
	 * 
	 * @return The string representation of the role which is equal to the simple name of the class.
	 */
	public static final <RoleType extends RolePlan> String convertToString(final Class<RoleType> roleType) {
		// Only the simple name is used, so a.Scout and b.Scout both give "Scout".
		return roleType.getSimpleName();
	}
}
