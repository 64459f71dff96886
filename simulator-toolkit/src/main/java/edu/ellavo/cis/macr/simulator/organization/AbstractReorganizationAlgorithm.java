package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.agent.architecture.ReorganizationAlgorithm;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.SpecificationGoal;

/**
 * An abstract reorganization algorithm that implements some common functionality in the algorithms.
 * 
 * 
 * @param <GoalType>
 *            The type of goal the algorithm supports.
 * @param <InstanceGoalType>
 *            The type of instantiated goal the algorithm supports.
 */
public abstract class AbstractReorganizationAlgorithm<GoalType extends SpecificationGoal, InstanceGoalType extends InstanceGoal<?, ?>>
		implements ReorganizationAlgorithm {

	/**
	 * The parent reasoning agent.
	 */
	private final ReasoningAgent<GoalType, InstanceGoalType> parent;

	/**
	 * Construct a reorganization algorithm for a parent reasoning agent.
	 * 
	 * @param parent
	 *            The parent reasoning agent.
	 */
	public AbstractReorganizationAlgorithm(final ReasoningAgent<GoalType, InstanceGoalType> parent) {
		// The parent is fixed for the algorithm's lifetime. When AbstractReasoningAgent builds the
		// algorithm, it passes itself before its own construction finishes, so the parent's state
		// may be incomplete inside the algorithm's constructor.
		this.parent = parent;
	}

	/**
	 * Return the reference to the parent reasoning agent.
	 * 
	 * @return The reference to the reasoning agent.
	 */
	protected ReasoningAgent<GoalType, InstanceGoalType> getParent() {
		return this.parent;
	}
}
