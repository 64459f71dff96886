/*
 * Registers the role under its own class, and every getPlan overload returns a new SearcherPlan. A
 * new plan starts with empty obstacle and victim sets and the sweep flags at true.
 */
package edu.ellavo.cis.macr.simulator.organization.roles;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.simulator.organization.AbstractRolePlan;
import edu.ellavo.cis.macr.simulator.organization.Plan;

public class SearcherRole extends AbstractRolePlan {

    public SearcherRole() {
        super(SearcherRole.class);
    }

    public <InstanceGoalType extends InstanceGoal<?, ?>> Plan
        getPlan(final InstanceGoalType goal) {
        return new SearcherPlan();
    }

    public <InstanceGoalType extends InstanceGoal<?, ?>, PlanType extends Plan>
        Plan
        getPlan(final InstanceGoalType goal, final Class<PlanType> planClass) {
        // The goal and the planClass are both ignored.
        return new SearcherPlan();
    }

    /**
     * This no-argument overload also builds a new SearcherPlan, so no state is shared between the
     * plans it returns.
     */
    public Plan getPlan() {
        return new SearcherPlan();
    }

}
