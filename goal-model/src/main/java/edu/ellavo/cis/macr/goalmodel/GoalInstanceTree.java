package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.goalmodel.GoalSets.SetType;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import utils.InstanceToSpecSetToInstanceSet;

/**
 * The run-time goal model: the goal instances made from a goal specification tree, kept in
 * GoalSets by state. Instances start triggered and become active once no goal preceding them can
 * still be achieved. Each call returns the ChangeList of active leaf goals added and removed.
 */
@SuppressWarnings("unchecked")
public class GoalInstanceTree<T extends GoalInstance> {

	private final GoalSpecificationTree<T> specTree;

	private final GoalSets<T> goalSets = new GoalSets<T>();

	/**
	 * Each instance to the triggered or active instances below it, by specification.
	 */
	private final InstanceToSpecSetToInstanceSet below = new InstanceToSpecSetToInstanceSet();

	/**
	 * Fills the specification tree's caches, so the tree must be complete.
	 */
	public GoalInstanceTree(GoalSpecificationTree<T> specTree) {
		this.specTree = specTree;
		specTree.initTree();
	}

	/**
	 * Instantiates the root and its untriggered subgoals; the event's name is their parameter.
	 */
	public ChangeList<T> initalTriggers(String name) {
		ChangeList<T> changes = new ChangeList<T>(goalSets.getLeaves());
		EventSpec spec = new EventSpec(name, GoalSpecification.voidParams, EventSpec.eventType.POSITIVE);
		instantiate(null, specTree.getRoot(), new Event<T>(null, spec, name));
		activate();
		changes.afterState(goalSets.getLeaves());
		return changes;
	}

	/**
	 * Applies an achieved, trigger or negative-trigger event of the event's goal instance. An
	 * achieved event of a goal no longer triggered or active changes nothing.
	 */
	public ChangeList<T> occured(Event<T> event) {
		ChangeList<T> changes = new ChangeList<T>(goalSets.getLeaves());
		EventSpec spec = event.getEvent();
		T goal = event.getInstance();
		if (spec.isAchieved()) {
			if (isLive(goal)) {
				achieve(goal);
			}
		} else if (spec.isPositive() || spec.isNegitive()) {
			for (GoalSpecification triggered : specTree.getTriggers(goal.getSpecificationGoal(), spec).values()) {
				if (spec.isPositive()) {
					T parent = findParent(goal, triggered.getSpecParent());
					if (parent != null) {
						instantiate(parent, triggered, event);
					}
				} else {
					for (T instance : getLive()) {
						if (instance.getSpecificationGoal().equals(triggered)
								&& Objects.equals(instance.getParameter(), event.getParams()) && isLive(instance)) {
							leave(SetType.removed, instance);
						}
					}
				}
			}
		}
		activate();
		changes.afterState(goalSets.getLeaves());
		return changes;
	}

	/**
	 * Every instance made so far, in any state.
	 */
	public Set<T> getInstanceGoals() {
		return new HashSet<T>(goalSets.getAllGoals());
	}

	public String toString() {
		return goalSets.toString();
	}

	private T instantiate(T parent, GoalSpecification spec, Event<T> event) {
		T instance = spec.spawnInstance(parent, event, specTree.getInstanceFactory());
		if (parent != null) {
			parent.addChild(instance);
		}
		for (GoalInstance above = parent; above != null; above = above.getInstanceParent()) {
			below.addInstance(above, instance);
		}
		goalSets.addGoal(SetType.triggered, instance);
		for (GoalSpecification child : spec.getChildren().values()) {
			if (specTree.getTriggeredBy(child).isEmpty()) {
				instantiate(instance, child, event);
			}
		}
		return instance;
	}

	private void activate() {
		for (T instance : goalSets.getSet(SetType.triggered)) {
			if (!preceded(instance)) {
				goalSets.moveGoal(SetType.active, instance);
			}
		}
	}

	/**
	 * True while, within the least common triggered parent, an instance of a goal preceding the
	 * instance or one of its parents, or of a goal that can trigger such a goal, is unfinished.
	 */
	private boolean preceded(T instance) {
		for (GoalInstance goal = instance; goal != null; goal = goal.getInstanceParent()) {
			GoalSpecification spec = goal.getSpecificationGoal();
			for (GoalSpecification preceding : specTree.getPrecededByPlus(spec)) {
				GoalSpecification scopeSpec = specTree.leastCommonTriggeredParent(preceding, spec);
				GoalInstance scope = goal;
				while (scope.getInstanceParent() != null && !scope.getSpecificationGoal().equals(scopeSpec)) {
					scope = scope.getInstanceParent();
				}
				if (below.preceded(scope, preceding, instance)) {
					return true;
				}
				for (GoalSpecification trigger : specTree.getTriggeredByPlus(preceding, spec)) {
					if (below.hasInstances(scope, trigger)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A conjunctive parent is achieved when none of its children is left, a disjunctive one with
	 * its first achieved child.
	 */
	private void achieve(T goal) {
		leave(SetType.achieved, goal);
		T parent = (T) goal.getInstanceParent();
		if (parent != null && isLive(parent)) {
			boolean done = true;
			if (!parent.getSpecificationGoal().isDisjunctive()) {
				for (GoalInstance child : parent.getChildren()) {
					done &= !isLive((T) child);
				}
			}
			if (done) {
				achieve(parent);
			}
		}
	}

	/**
	 * Moves the goal to the given set; its unfinished descendants are removed with it, or
	 * obviated when it is achieved.
	 */
	private void leave(SetType type, T goal) {
		goalSets.moveGoal(type, goal);
		below.removeGoal(goal);
		for (GoalInstance child : goal.getChildren()) {
			if (isLive((T) child)) {
				leave(type == SetType.removed ? SetType.removed : SetType.obviated, (T) child);
			}
		}
	}

	/**
	 * The nearest triggered or active instance of spec, searching from the goal upwards.
	 */
	private T findParent(GoalInstance goal, GoalSpecification spec) {
		for (GoalInstance above = goal; above != null; above = above.getInstanceParent()) {
			for (GoalInstance candidate : above.getChildrenPlus()) {
				if (candidate.getSpecificationGoal().equals(spec) && isLive((T) candidate)) {
					return (T) candidate;
				}
			}
		}
		return null;
	}

	private boolean isLive(T goal) {
		return goalSets.inSet(SetType.triggered, goal) || goalSets.inSet(SetType.active, goal);
	}

	private Set<T> getLive() {
		Set<T> result = goalSets.getSet(SetType.triggered);
		result.addAll(goalSets.getSet(SetType.active));
		return result;
	}
}
