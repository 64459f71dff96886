package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.InstanceGoalImpl;

import java.util.HashSet;
import java.util.Set;

public class GoalInstance extends InstanceGoalImpl<GoalSpecification, Object> implements Comparable<GoalInstance> {
	
	private final Set<GoalInstance> children;
	private final Event<GoalInstance> event;
	private final UID id; 
	private GoalInstance instanceParent;
	
	
	public GoalInstance(GoalInstance parent, GoalSpecification g,
			Event<GoalInstance> e, UID uid) {
		super(g, uid.getUniqueIdentifier(), e.getParams());
		this.event = e;
		this.children = new HashSet<GoalInstance>();
		this.instanceParent = parent;
		
		this.id = uid;
		
	}
	
	
	public void setInstanceParent(GoalInstance p) {
		this.instanceParent = p;
	}
	
	public GoalInstance getInstanceParent() {
		return this.instanceParent;
	}

	/**
	 * Also points the child's parent link at this instance. removeChild leaves that link as it is.
	 */
	public void addChild(GoalInstance child) {
		this.children.add(child);
		child.instanceParent = this;
		
	}
	
	public void removeChild(GoalInstance child) {
		this.children.remove(child);
	}
	
	
	public Set<GoalInstance> getChildren() {
		return this.children;
	}
	
	public GoalSpecification instanceOf() {
		return getGoalType();
	}
	
	public long getUid() {
		return this.id.getUID();
	}
	
	public String getSpecName() {
		return  getGoalType().getIdentifier().toString();
	}

	public Event<GoalInstance> getEvent() {
		return event;
	}
	
	public GoalSpecification getSpecificationGoal() {
		return getGoalType();
	}
	
	/**
	 * Returns a new set holding this instance and every descendant, found depth-first. Because it
	 * is a set, a goal reached twice appears once.
	 */
	public Set<GoalInstance> getChildrenPlus() {
		Set<GoalInstance> result = new HashSet<GoalInstance>();
		result.add(this);
		for (GoalInstance i : this.children) {
			result.add(i);
			i.getChildrenPlusRecursive(result);
		}
		return result;
	}
	
	private void getChildrenPlusRecursive(Set<GoalInstance> set) {
		for (GoalInstance i : this.children) {
			set.add(i);
			i.getChildrenPlusRecursive(set);
		}		
	}
	
	/**
	 * Two instances are equal when their numeric UIDs match, whatever their specs or events.
	 */
	public boolean equals(Object o) {
		if (o instanceof GoalInstance) {
			GoalInstance test = (GoalInstance) o;
			if (test.getUid() == this.getUid()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return id.hashCode();
	}
	/**
	 * Pads the snapshot number to three digits and puts it inside the quoted label. For example,
	 * identifier G, params "1,2" and snapshot 7 give "G(1,2)007" in quotes; snapshot 42 gives
	 * suffix 042, and 150 stays 150.
	 */
	public String toDot(int snapshot) {
		
		String s = "\"" + this.getIdentifier() + "(" + this.getEvent().paramsToString() + ")";
		if (snapshot < 10) {
			s += "00";
		} else if ( snapshot < 100) {
			s +="0";
		}
		s += snapshot + "\"";
		return s;
	}
	
	public String toDot(int snapshot, String color) {
		
		return toDot(snapshot) + "[color=" + color +"]";
	}

	
	public String toString() {
		return this.getSpecName()+"("+this.getParameter() + ")";
	}

	/**
	 * The other UID is compared with this one, so the order is by descending UID.
	 */
	public int compareTo(GoalInstance o) {
		int result = -1;
		if (o instanceof GoalInstance) {
			
			result = new Long(o.getUid()).compareTo(new Long(this.id.getUID()));
			
		}
		return result;
	}

}
