package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Role;

/**
 * An interface an agent role needs to implement in order to select the plan for agent's role.
 */
public interface RolePlan extends Role {

	/**
	 * Return the plan corresponding to the goal.
	 * 
	 * @param instanceGoal
	 *            The goal to select the plan for.
	 * @return The plan for the goal represented by the new object.
	 */
	<InstanceGoalType extends InstanceGoal<?, ?>> Plan getPlan(final InstanceGoalType instanceGoal);

	/**
	 * Return the plan corresponding to the goal.
	 * 
	 * @param instanceGoal
	 *            The goal to select the plan for.
	 * @return The plan for the goal represented by the new object.
	 */
	<InstanceGoalType extends InstanceGoal<?, ?>, PlanType extends Plan> Plan getPlan(final InstanceGoalType instanceGoal,
			final Class<PlanType> planType);
}
