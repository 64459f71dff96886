package edu.ellavo.cis.macr.simulator.organization;

import edu.ellavo.cis.macr.organization.model.InstanceGoal;

/**
 * A class to represent events sent from one agent to another using notifications.
 */
public class Event {

	/**
	 * Group field labeling the configuration of this event.
	 */
	private final String eventID;

	/**
	 * The goal for which the performative is on.
	 */
	private final InstanceGoal<?, ?> goal;

	/**
	 * The parameter to be sent with the event.
	 */
	private final Object parameter;

	/**
	 * Construct an event with its name, the goal for which the performative is about, and the values for the performative.
	 * 
	 * @param eventID
	 *            The eventID of the event which is group field for event with same configurations.
	 * @param goal
	 *            The goal for which the performative is on.
	 * @param parameter
	 *            The values fort the performative.
	 */
	public <InstanceGoalType extends InstanceGoal<?, ?>, ParameterType> Event(final String eventID,
			final InstanceGoalType goal, final ParameterType parameter) {
		// Nothing is checked for null. A null goal or parameter is stored as given and prints as
		// "null".
		this.eventID = eventID;
		this.goal = goal;
		this.parameter = parameter;
	}

	/**
	 * Return the event's ID.
	 * 
	 * @return The event ID.
	 */
	public String getEventID() {
		return this.eventID;
	}

	/**
	 * Return the goal for which the performative is on.
	 * 
	 * @return The goal for which the performative is on.
	 */
	public InstanceGoal<?, ?> getGoal() {
		return this.goal;
	}

	/**
	 * Return the parameters for the given performative.
	 * 
	 * @return The parameters for the given performative.
	 */
	public Object getParameter() {
		return this.parameter;
	}

	/**
	 * Pretty print the configuration.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// An event with ID E1, goal g and parameter p prints as "E1": g: p, with the ID quoted.
		return String.format("\"%s\": %s: %s", getEventID(), getGoal(), getParameter());
	}
}
