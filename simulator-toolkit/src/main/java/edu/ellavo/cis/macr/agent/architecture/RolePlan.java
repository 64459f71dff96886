package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.Role;

/**
 * Purpose: Defines role plans, which are roles that supply execution plans for instance goals.
 *
 *
 * @see Role
 * @see ExecutionPlan
 */
public interface RolePlan extends Role {

    /**
     * Find an applicable plan for given instance goal.
     *
     * @param instanceGoal goal to be applied to
     * @return null if there doesn't exist a plan, else an execution plan.
     */
    <InstanceGoalType extends InstanceGoal<?, ?>> ExecutionPlan getPlan(InstanceGoalType instanceGoal);

    /**
     * Find an applicable plan of the given class for given instance goal.
     *
     * @param instanceGoal      goal to be applied to
     * @param planType          the class of the plan to find.
     * @return null if there doesn't exist a plan, else an execution plan.
     */
    <InstanceGoalType extends InstanceGoal<?, ?>, PlanType extends ExecutionPlan> ExecutionPlan getPlan(
            InstanceGoalType instanceGoal, Class<PlanType> planType);
}
