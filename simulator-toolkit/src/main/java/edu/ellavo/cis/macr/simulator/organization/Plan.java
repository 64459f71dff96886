package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.simulator.agent.IAgent;

/**
 * An interface for all types of plans for role to select.
 */
public interface Plan {

	/**
	 * Execute the current plan.
	 * 
	 * @param agent
	 *            The executing agent.
	 * @param instanceGoal
	 *            The instanced goal to execute this plan for.
	 */
	<InstanceGoalType extends InstanceGoal<?, ?>> void execute(IAgent agent, InstanceGoalType instanceGoal);

	/**
	 * Return whether or the plan is completed.
	 * 
	 * @return <code>true</code> iff the plan has finished its job.
	 */
	boolean isDone();

	/**
	 * Return whether or not the current plan can be pre-empted by another plan.
	 * 
	 * @return <code>true</code> iff another plan can pre-empt the current one.
	 */
	boolean isPreemptible(IAgent agent);
}
