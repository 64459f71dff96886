/*
 * Default factory that builds a plain GoalInstance whose UID is made from the specification's
 * string form.
 */
package edu.ellavo.cis.macr.goalmodel;

public class DefaultGoalInstanceFactory implements GoalInstanceFactory<GoalInstance> {

	public GoalInstance newInstance(GoalInstance parent, GoalSpecification g, Event<GoalInstance> event) {
		return new GoalInstance(parent, g, event, new UID(g.toString()));
	}

}
