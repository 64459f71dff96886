/*
 * Registers the role under its own class and hands out a new RescuerPlan for every request,
 * whatever goal or plan class is passed, so each plan starts with no origin and no victims.
 */
package edu.ellavo.cis.macr.simulator.organization.roles;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.simulator.organization.AbstractRolePlan;
import edu.ellavo.cis.macr.simulator.organization.Plan;

public class RescuerRole extends AbstractRolePlan {

    public RescuerRole() {
        super(RescuerRole.class);
    }

    public <InstanceGoalType extends InstanceGoal<?, ?>> Plan
        getPlan(final InstanceGoalType goal) {
        return new RescuerPlan();
    }

    public <InstanceGoalType extends InstanceGoal<?, ?>, PlanType extends Plan>
        Plan
        getPlan(final InstanceGoalType goal, final Class<PlanType> planClass) {
        // The planClass argument is ignored, just as in the single-argument overload.
        return new RescuerPlan();
    }
}
