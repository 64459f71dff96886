/*
 * Works out which goal instances appeared and which disappeared between two snapshots of a
 * collection. A caller first records the old state with beforeState, which fills the removed set,
 * then supplies the new state with afterState, which fills the added set and reduces both to their
 * differences. Afterwards getAdded and getRemoved hold only the changes, and changed, added and
 * removed report whether either set is non-empty. reset clears both sets so the object can be
 * reused.
 */
package edu.ellavo.cis.macr.goalmodel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ChangeList<GoalInstanceType extends GoalInstance> {

	private Set<GoalInstanceType> added;
	private Set<GoalInstanceType> removed;
	
	public ChangeList(Collection<GoalInstanceType> current) {
		this();
		this.beforeState(current);
	}
	
	/**
	 * When a new object is built both fields are still null, so this creates two fresh empty sets.
	 */
	public ChangeList() {
		if(removed == null) {
			this.removed = new HashSet<GoalInstanceType>();
		} else {
			this.removed.clear();
		}
		if(added == null) {
			this.added = new HashSet<GoalInstanceType>();
		} else {
			this.added.clear();
		}
	}
	
	/**
	 * Copies both sets into new HashSets, so later changes to this list do not alter the one it
	 * was built from.
	 */
	public ChangeList(ChangeList<GoalInstanceType> l) {
		this.removed = new HashSet<GoalInstanceType>(l.removed);
		this.added = new HashSet<GoalInstanceType>(l.added);
	}

	/**
	 * Clears any earlier result, then keeps a copy of the old state in removed until afterState
	 * compares it with the new state.
	 */
	protected void beforeState(Collection<GoalInstanceType> before) {
		this.reset();
		this.removed = new HashSet<GoalInstanceType>(before);
	}

	protected void afterState(Collection<GoalInstanceType> after) {
		this.added = new HashSet<GoalInstanceType>(after);
		this.computeDifference();
	}

	/**
	 * Turns added into after minus before and removed into before minus after. For example, before
	 * {a,b} and after {b,c} give added {c} and removed {a}. The copy in temp is needed because
	 * added is already reduced when removed is trimmed. If the two states are equal, both sets are
	 * replaced with new empty ones.
	 */
	protected void computeDifference() {
		Collection<? extends GoalInstanceType> temp = new HashSet<GoalInstanceType>(added);
		if(!this.removed.equals(this.added)) {
			this.added.removeAll(removed);
			this.removed.removeAll(temp);
		} else {
			this.added = new HashSet<GoalInstanceType>();
			this.removed = new HashSet<GoalInstanceType>();
		}
	}

	public Set<GoalInstanceType> getAdded() {
		return this.added;
	}

	public Set<GoalInstanceType> getRemoved() {
		return this.removed;
	}
	
	public String toString() {
		return new StringBuilder("added=").append(added).append(" removed=").append(removed).toString();
	}

	public boolean changed() {
		return !this.removed.isEmpty() || !this.added.isEmpty();
	}
	
	public boolean added() {
		return !this.added.isEmpty();
	}
	
	public boolean removed() {
		return !this.removed.isEmpty();
	}
	
	public void reset() {
		added.clear();
		removed.clear();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((added == null) ? 0 : added.hashCode());
		result = prime * result + ((removed == null) ? 0 : removed.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChangeList<?> other = (ChangeList<?>) obj;
		if (added == null) {
			if (other.added != null)
				return false;
		} else if (!added.equals(other.added))
			return false;
		if (removed == null) {
			if (other.removed != null)
				return false;
		} else if (!removed.equals(other.removed))
			return false;
		return true;
	}
	
}
