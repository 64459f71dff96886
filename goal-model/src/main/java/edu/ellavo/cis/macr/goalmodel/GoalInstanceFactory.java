/*
 * Builds goal instances of type T for a specification.
 */
package edu.ellavo.cis.macr.goalmodel;

public interface GoalInstanceFactory<T extends GoalInstance> {
	
	public T newInstance(T parent, GoalSpecification g, Event<T> event);

}
