/*
 * Records one occurrence of an event type, with the goal instance it concerns and an optional
 * parameter object.
 */
package edu.ellavo.cis.macr.goalmodel;

import java.awt.Point;
import java.util.Objects;

public class Event<S extends GoalInstance> {
	
	private final EventSpec event;
	private final S instance;
	private final Object params;
	
	
	public Event (S goal, EventSpec event, Object params) {
		this.event = event;
		this.instance = goal;
		this.params = params;
	}

	public EventSpec getEvent() {
		return event;
	}

	public S getInstance() {
		return instance;
	}
	
	public Object getParams() {
		return this.params;
	}
	
	public Class<?> getParamClass() {
		return this.params.getClass();
	}
	
	/**
	 * Point parameters print as "x,y", for example "3,4". Any other non-null object prints with
	 * its own toString. A null parameter gives the empty string.
	 */
	public String paramsToString() {
		String ret="";
		
		if (params instanceof Point) {
			Point p = (Point)params;
			ret = p.x+","+ p.y;
		} else if (params instanceof Object) {
			ret = this.params.toString();
		}
		
		return ret;
	}
	
	public String toString() {
		return this.event.getName()+ paramsToString();
	}
	
	/**
	 * The other event needs a non-null spec and non-null params to count as equal; both are
	 * compared with equals.
	 */
	public boolean equals (Object o) {
		boolean result = false;
		if (o instanceof Event<?>) {
			Event<?> e = (Event<?>) o;
			if (e.getEvent() != null && e.params != null) {
				result = e.getEvent().equals(this.getEvent()) && e.params.equals(this.params);
			}
		}
		return result;

	}
	
	public int hashCode() {
		return this.event.hashCode() + Objects.hashCode(this.params);
	}
	
	
}
