package edu.ellavo.cis.macr.simulator.environment;

import edu.ellavo.cis.macr.simulator.agent.IAgent;
import edu.ellavo.cis.macr.simulator.object.IObject;

import java.util.Collection;

/**
 * <p>Title: AbstractTerminationCriteria</p>
 * <p>Description: This is a abstract class of termination criteria to
 * automatically adds the instance in the constructor to the environment</p>
 * 
 *
 */
public abstract class AbstractTerminationCriteria implements TerminationCriteria {

	/**
	 * The environment
	 */
	private final Environment environment;

	/**
	 * The constructor - instantiate it by initializing environment and
	 * add this termination criteria to environment
	 * @param environment the environment
	 */
	protected AbstractTerminationCriteria(final Environment environment) {

		// Constructing a subclass registers it with the environment straight away. Subclass fields
		// are not yet assigned at this point. The environment keeps a single criterion, so the
		// most recently constructed one replaces any earlier one.
		this.environment = environment;
		environment.addTerminationCriteria(this);
	}

	/**
	 * Accessor for "Agents" defined in the environment
	 * @return the agents in the environment
	 * @see edu.ellavo.cis.macr.simulator.environment.Environment#getAgents()
	 */
	public final Collection<IAgent> getAgents() {

		// This is the environment's view of its agent map, not a copy.
		return environment.getAgents();
	}

	/**
	 * Accessor to get objects by class in the environment
	 * @param <ClassType> the class type
	 * @param objectClass the object class
	 * @return list of objects of the defined type
	 * @see edu.ellavo.cis.macr.simulator.environment.Environment#getObjectsByClass(java.lang.Class)
	 */
	public final <ClassType> Collection<IObject> getObjectsByClass(final Class<ClassType> objectClass) {

		// Objects are grouped by their exact runtime class, so subclasses do not match. The result
		// is null for a class that was never added.
		return environment.getObjectsByClass(objectClass);
	}
}
