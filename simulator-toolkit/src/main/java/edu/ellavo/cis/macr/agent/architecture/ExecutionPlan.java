package edu.ellavo.cis.macr.agent.architecture;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;

/**
 * Purpose: Defines a plan that can (or must) be active in a RolePlan concrete class in which an agent class
 * would adopt in order to fulfill a specific goal.
 *
 *
 */
public interface ExecutionPlan {

    /**
     * Asks this execution plan if execution of new goal is allowed.
     *
     * @param executionComponent the execution component asking
     * @return true if applicable
     */
    boolean isPreemptible(
            ExecutionComponent executionComponent);

    /**
     * Asks this execution plan to carry the implementation of what it can do for a specified instance goal.
     *
     * @param executionComponent the execution component carrying out the plan
     * @param instanceGoal goal model
     */
    <InstanceGoalType extends InstanceGoal<?, ?>> void execute(ExecutionComponent executionComponent, InstanceGoalType instanceGoal);

    /**
     * @return true if the execution plan is done its work.
     */
    boolean isDone();
}
