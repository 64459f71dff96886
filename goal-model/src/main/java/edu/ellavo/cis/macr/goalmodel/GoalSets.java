package edu.ellavo.cis.macr.goalmodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Tracks goal instances by lifecycle state. Each state has a set in all, and reverseAll maps each
 * goal back to its current state. Every add and move refreshes leafGoals, a cache of goals whose
 * spec is a leaf and whose state is active. removeGoal and moveGoal look up the goal's current
 * state, so they need a goal that is already tracked. moveWhenIn adds untracked goals instead.
 * Callers get copies from getSet and getLeaves, but getAllGoals returns the live key set of the
 * map.
 */
public class GoalSets<T extends GoalInstance> {
	private final Map<SetType,Set<T>> all;
	private final Map<T, SetType> reverseAll;
	private final Set<T> leafGoals;
	
	public static enum SetType {
		triggered,
		active,
		removed,
		achieved,
		obviated,
		failed,
	}
	
	public GoalSets ( ) {
		reverseAll = new HashMap<T, SetType>();
		all = new HashMap<SetType,Set<T>>();
		leafGoals = new HashSet<T>();
		for (SetType type : SetType.values( )) {
			all.put(type, new HashSet<T>());
		}
	}
	
	public void addGoal( SetType type, T goal ) {
		all.get(type).add(goal);
		reverseAll.put(goal, type);
		updateLeafGoalCache(type, goal);
	}
	
	public void removeGoals( Set<T> goals ) {
		for (T goal : goals) {
			this.removeGoal(goal);
		}
	}
	
	/**
	 * An untracked goal has no state, so looking up its set fails.
	 */
	public void removeGoal( T goal ) {
		SetType type = reverseAll.get(goal);
		reverseAll.remove(goal);
		if (leafGoals.contains(goal)) {
			leafGoals.remove(goal);
		}
		all.get(type).remove(goal);
	}
	
	public void moveGoals( SetType type, Set<T> goals ) {
		for (T goal : goals) {
			this.moveGoal(type, goal);
		}
	}
	
	public void moveWhenIn( SetType type, Set<T> goals ) {
		for (T goal : goals) {
			if (reverseAll.get(goal) == null) {
				this.addGoal(type, goal);
			} else {
				this.moveGoal(type, goal);
			}
		}
	}
	
	public void moveGoal ( SetType type, T goal ) {
		SetType prevType = reverseAll.get(goal);
		reverseAll.put(goal, type);
		all.get(prevType).remove(goal);
		all.get(type).add(goal);
		updateLeafGoalCache(type, goal);
	}
	
	/**
	 * Adds the goal to the cache only when its spec is a leaf and the new state is active. In
	 * every other state it is taken out, so a leaf moved from active to achieved stops being
	 * returned by getLeaves.
	 */
	private void updateLeafGoalCache(SetType type, T goal) {
		if (goal.getGoalType().isLeaf() && type.equals(SetType.active)) {
			leafGoals.add(goal);
		} else if (leafGoals.contains(goal)) {
			leafGoals.remove(goal);
		}
	}
	
	public Set<T> getLeaves() {
		return new HashSet<T>(leafGoals);
	}
	
	public Set<T> getAllGoals() {
		return reverseAll.keySet();
	}
	
	public boolean inSet( SetType type, T goal ) {
		return type.equals(reverseAll.get(goal));
	}
	
	public Set<T> getSet(SetType type) {
		return new HashSet<T>(all.get(type));
	}
	public SetType getType(T goal) {
		return reverseAll.get(goal);
	}
	
	/**
	 * Lists each non-empty state as "[state] ", followed by its goals one per line in comparator
	 * order, with a blank line after each group.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		for (SetType type : SetType.values()) {
			LinkedList<T> set = new LinkedList<T>(all.get(type));
			Collections.sort(set, new GoalInstanceExtensionComparator());
			if (!set.isEmpty()) {
				result.append("["+type.name()+"] ");
				for (T goal : set) {
					result.append(goal.toString()+"\n");
				}
				result.append("\n");
			}
		}
		return result.toString();
	}
	
}
