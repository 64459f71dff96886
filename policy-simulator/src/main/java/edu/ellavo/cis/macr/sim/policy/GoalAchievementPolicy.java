package edu.ellavo.cis.macr.sim.policy;

import edu.ellavo.cis.macr.goalmodel.Event;
import edu.ellavo.cis.macr.goalmodel.GoalInstance;

/**
 * A policy about achieving goals. When it is relaxed and a goal it affects cannot be assigned,
 * the engine records a violation of it for that goal.
 */
public interface GoalAchievementPolicy extends Policy {

	public boolean affectsGoal(GoalInstance goal);

	/**
	 * @return the event the violation causes, fed to the goal instance tree, or null for none
	 */
	public Event<GoalInstance> recordViolation(GoalInstance goal);

	public void recordAchievement(GoalInstance goal);
}
