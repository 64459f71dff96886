/*
 * Holds a goal model: goals registered by identifier, their parent/child structure with a cached
 * set of all descendants per goal, precedence links kept by a PrecedesList, trigger links kept by
 * a TriggersList, and the events those triggers use. A goal must be added with addGoal before
 * addChild, addPrecedes or addTriggers will link it, because each of those checks registration and
 * otherwise returns false. Once the structure is built and setRoot has been called, initTree fills
 * the two caches that leastCommonTriggeredParent and hasAllTriggeredChild read. Calling either of
 * those before initTree, or for a goal added afterwards, throws a NullPointerException.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class GoalSpecificationTree<T extends GoalInstance> {

	protected Map<UniqueIdentifier, GoalSpecification> Goals;

	private final Map<Long, FormalParameters> formalParameters;

	private final PrecedesList precedesList;

	private final Map<UniqueIdentifier, EventSpec> EventSpecList;

	private final TriggersList triggers;

	private GoalSpecification root;

	/**
	 * Largest getUid value passed to addGoal, duplicates included; getBitsNeeded sizes its result
	 * from it.
	 */
	private long uid;

	protected GoalInstanceFactory instanceFactory;

	/**
	 * Writes into the static UUIDToName map, which every tree in the JVM shares; a repeated UUID
	 * replaces the earlier name.
	 */
	public static void addUUIDtoName(String UUID, String name) {
		GoalSpecificationTree.UUIDToName.put(UUID, name);
	}

	public static EventSpec ACHIEVED = new EventSpec("ACHIEVED",
			GoalSpecification.voidParams, EventSpec.eventType.ACHIEVED);

	public static Map<String, String> UUIDToName = new HashMap<String, String>();

	/**
	 * Filled by initTree: for each goal pair (a, b), holds the result of
	 * leastCommonTriggeredParentNonCached(a, b), which is null when the pair has no common parent.
	 */
	public final Map<GoalSpecification, Map<GoalSpecification, GoalSpecification>> leastCommonTriggeredParent;

	/**
	 * Every descendant of each registered goal, not just its direct children; addGoal creates the
	 * empty set and addChildrenPlus fills it.
	 */
	private final Map<GoalSpecification, Set<GoalSpecification>> childrenPlus = new HashMap<GoalSpecification, Set<GoalSpecification>>();

	/**
	 * Per-goal result of allTriggeredChildern, filled by initTree and read by
	 * hasAllTriggeredChild.
	 */
	private final Map<GoalSpecification, Boolean> allTriggeredChildern;

	public GoalSpecificationTree() {
		Goals = new HashMap<UniqueIdentifier, GoalSpecification>();
		formalParameters = new HashMap<Long, FormalParameters>();
		triggers = new TriggersList();
		precedesList = new PrecedesList();
		EventSpecList = new HashMap<UniqueIdentifier, EventSpec>();
		instanceFactory = new DefaultGoalInstanceFactory();
		leastCommonTriggeredParent = new HashMap<GoalSpecification, Map<GoalSpecification, GoalSpecification>>();
		allTriggeredChildern = new HashMap<GoalSpecification, Boolean>();
	}

	/**
	 * Runs leastCommonTriggeredParentNonCached for every ordered pair of goals, so n goals cost n
	 * squared lookups, each walking both goals' ancestors. Calling it again rebuilds both caches,
	 * since put replaces the earlier entries. The root should already be set, because the pair
	 * computation treats the root specially.
	 */
	public void initTree() {
		for (GoalSpecification goal1 : Goals.values()) {
			Map<GoalSpecification, GoalSpecification> goal1Map = new HashMap<GoalSpecification, GoalSpecification>();
			leastCommonTriggeredParent.put(goal1, goal1Map);
			for (GoalSpecification goal2 : Goals.values()) {
				GoalSpecification goal3 = leastCommonTriggeredParentNonCached(
						goal1, goal2);
				goal1Map.put(goal2, goal3);
			}
		}
		for (GoalSpecification goal : Goals.values()) {
			allTriggeredChildern.put(goal, allTriggeredChildern(goal));
		}
	}

	/**
	 * True only when spec has children and every descendant in its cached childrenPlus set has a
	 * non-empty map from triggers.getTriggeredBy; a leaf gives false. A non-leaf whose
	 * childrenPlus set is still empty gives true, because the loop never runs. Example:
	 * descendants B and C where only B's map is non-empty give true & true & false, which is
	 * false.
	 */
	public boolean allTriggeredChildern(GoalSpecification spec) {
		boolean result = true;
		if (!spec.isLeaf()) {
			Set<GoalSpecification> childern = getChildrenPlus(spec);
			// loop over all children, if any arnt triggered then return false;
			for (GoalSpecification goal : childern) {
				result &= triggers.getTriggeredBy(goal).size() > 0;
			}
			return result;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasAllTriggeredChild(GoalSpecification spec) {
		return allTriggeredChildern.get(spec).booleanValue();
	}

	/**
	 * instanceFactory is a raw type, so this return is an unchecked conversion to the tree's T.
	 */
	public GoalInstanceFactory<T> getInstanceFactory() {
		return instanceFactory;
	}

	public void addFormalParamters(long id, FormalParameters fp) {
		formalParameters.put(id, fp);
	}

	public void addGoal(GoalSpecification goal) {
		// uid is raised even when the goal turns out to be a duplicate that is not stored.
		if (goal != null) {
			uid = Math.max(uid, goal.getUid());
		}
		// A goal whose identifier is already present is ignored, so the first one registered wins;
		// only a new goal gets a trigger entry, a precedence record and an empty descendant set.
		if (goal != null && Goals.get(goal.getIdentifier()) == null) {
			Goals.put(goal.getIdentifier(), goal);
			triggers.addGoal(goal);
			precedesList.addGoal(goal.getIdentifier());
			childrenPlus.put(goal, new HashSet<GoalSpecification>());
		}
	}

	public void addGoals(GoalSpecification... goals) {
		for (GoalSpecification goal : goals) {
			addGoal(goal);
			// Besides addGoal, each goal is passed straight to triggers.addGoal, so a new goal
			// reaches it twice and a duplicate reaches it once.
			triggers.addGoal(goal);
		}
	}

	/**
	 * Records the child and its descendants under the parent and under each ancestor along
	 * getSpecParent, so links may be made top-down or bottom-up.
	 */
	protected void addChildrenPlus(GoalSpecification parent,
			GoalSpecification child) {
		// Both lookups need goals registered with addGoal; an unregistered parent, child or
		// ancestor has no set, and this throws a NullPointerException.
		Set<GoalSpecification> childern = childrenPlus.get(parent);
		childern.add(child);
		childern.addAll(childrenPlus.get(child));
		GoalSpecification parentParent = parent.getSpecParent();
		if (parentParent != null) {
			addChildrenPlus(parentParent, child);
		}
	}

	/**
	 * Returns false for null goals, unregistered goals and leaf parents; only the leaf case prints
	 * a message.
	 */
	public boolean addChild(GoalSpecification parent, GoalSpecification child) {
		boolean ret = false;
		if (parent != null && child != null
				&& Goals.get(parent.getIdentifier()) != null
				&& Goals.get(child.getIdentifier()) != null) {
			if (!parent.isLeaf()) {
				parent.addChild(child);
				addChildrenPlus(parent, child);
				// Only the first parent sticks. A child added under a second parent joins that
				// parent's children and descendant sets but keeps its original spec parent, and
				// that is the parent the upward walks in getParentPlus, triggeredParents and
				// addChildrenPlus follow.
				if (child.getSpecParent() == null) {
					child.setSpecParent(parent);
				}
				ret = true;
			} else {
				System.err
						.println(new StringBuilder(
								"Adding a child(")
						.append(child.getIdentifier()).append(")")
						.append("to a leaf goal(").append(
								parent.getIdentifier()).append(")").toString());
			}
		}
		return ret;
	}

	/**
	 * Tries every child even after a failure; the result is true only if all of them succeed, and
	 * true when no children are given.
	 */
	public boolean addChildren(GoalSpecification parent,
			GoalSpecification... children) {
		boolean ret = true;
		for (GoalSpecification child : children) {
			ret &= addChild(parent, child);
		}
		return ret;
	}

	public boolean addPrecedes(GoalSpecification preceding,
			GoalSpecification preceded) {
		boolean ret = false;
		if (preceding != null && preceded != null
				&& Goals.get(preceding.getIdentifier()) != null
				&& Goals.get(preceded.getIdentifier()) != null) {
			// The transitive closure is extended from the descendant sets as they stand at this
			// call, and addChild does not revisit it, so children linked later are not covered.
			precedesList.addPrecedence(preceding, preceded, this);
			ret = true;
		}
		if (!ret) {
			System.err.println("Didnt add Precedence.");
		}
		return ret;
	}

	public boolean addTriggers(GoalSpecification triggers,
			GoalSpecification triggered, EventSpec event) {
		// event is dereferenced here before any check, so it must be non-null.
		Utils.println(triggers + " " + event.getName());
		boolean ret = false;
		if (triggers != null && triggered != null
				&& Goals.get(triggers.getIdentifier()) != null
				&& Goals.get(triggered.getIdentifier()) != null) {
			this.triggers.addTriggers(triggers, triggered, event, this);
			// Unlike addEvent, this replaces any event already stored under the same UID.
			EventSpecList.put(event.getUID(), event);
			ret = true;
		}
		if (!ret) {
			System.err.println("Didnt add Triggers.");
		}
		return ret;
	}

	/**
	 * Keeps the first event stored for a UID; a second event with the same UID is refused with
	 * false.
	 */
	public boolean addEvent(EventSpec event) {
		boolean ret = false;
		UniqueIdentifier name = event.getUID();
		if (getEvent(name) == null) {
			EventSpecList.put(name, event);
			ret = true;
		}
		return ret;
	}

	public EventSpec getEventByName(String name) {
		EventSpec result = null;
		// try to resolve the name as an identifier
		UniqueIdentifier uid = StringIdentifier.getIdentifier(name);
		if (uid == null) {
			// fall back to matching identifiers by their string form
			for (UniqueIdentifier id : EventSpecList.keySet()) {
				if (id.toString().equals(name)) {
					// There is no break, so if several identifiers share this string form, the
					// last one met in the unspecified HashMap order wins.
					result = EventSpecList.get(id);
				}
			}
		} else {
			// found identifier
			result = EventSpecList.get(uid);
		}
		return result;
	}

	public EventSpec getEvent(UniqueIdentifier name) {
		return EventSpecList.get(name);
	}

	public Map<UniqueIdentifier, EventSpec> getEvents() {
		// Returns the live map, so changes made by callers alter this tree.
		return EventSpecList;
	}

	public Set<GoalSpecification> getChildrenPlus(GoalSpecification goal) {
		// Returns the live cached set, or null for an unregistered goal.
		return childrenPlus.get(goal);
	}

	/**
	 * Builds the descendants afresh from the goal's own child map and getChildrenPlusRecursive
	 * rather than from the cached childrenPlus. An unknown name leaves goal null, and getChildren
	 * then throws.
	 */
	public HashMap<UniqueIdentifier, GoalSpecification> getChildrenPlus(String g) {
		HashMap<UniqueIdentifier, GoalSpecification> ret = new HashMap<UniqueIdentifier, GoalSpecification>();
		GoalSpecification goal = getGoalByName(g);
		for (GoalSpecification g2 : goal.getChildren().values()) {
			ret.put(g2.getIdentifier(), g2);
			ret.putAll(goal.getChildrenPlusRecursive(g2));
		}
		return ret;
	}

	/**
	 * Walks spec parents upward recursively, so the result holds every ancestor and is empty for a
	 * goal with no parent. goalName must be registered, or the first lookup throws.
	 */
	public HashMap<UniqueIdentifier, GoalSpecification> getParentPlus(
			UniqueIdentifier goalName) {
		HashMap<UniqueIdentifier, GoalSpecification> ret = new HashMap<UniqueIdentifier, GoalSpecification>();
		GoalSpecification p = Goals.get(goalName).getSpecParent();
		if (p != null) {
			ret.put(p.getIdentifier(), p);
			ret.putAll(getParentPlus(p.getIdentifier()));
		}
		return ret;
	}

	public Set<GoalSpecification> getPrecededByPlus(GoalSpecification goal) {
		return precedesList.getPrecededByPlus(goal);
	}

	public Set<GoalSpecification> getPrecedesPlus(GoalSpecification goal) {
		return precedesList.getPrecedesPlus(goal);
	}

	public GoalSpecification getRoot() {
		return root;
	}

	/**
	 * null marks a null or unregistered goal, as distinct from a registered goal with an empty
	 * map; the common-parent filter in leastCommonTriggeredParentNonCached relies on that
	 * difference.
	 */
	public Map<UniqueIdentifier, GoalSpecification> getTriggeredBy(
			GoalSpecification g) {
		Map<UniqueIdentifier, GoalSpecification> ret = null;
		if (g != null && Goals.get(g.getIdentifier()) != null) {
			ret = triggers.getTriggeredBy(g);
		}
		return ret;
	}

	public Set<GoalSpecification> getTriggersPlus(GoalSpecification goal) {
		return triggers.getTriggersPlus(goal);
	}

	public Set<GoalSpecification> getTriggeredByPlus(GoalSpecification goal) {
		return triggers.getTriggeredByPlus(goal);
	}

	public Set<GoalSpecification> getTriggeredByPlus(UniqueIdentifier goal) {
		return getTriggeredByPlus(Goals.get(goal));
	}

	/**
	 * Computes the least common triggered parent afresh, so this works before initTree, then keeps
	 * those of its descendants whose transitive triggers include precedingGoal. That parent must
	 * exist: a null parent has no descendant set, and the loop throws.
	 */
	public Set<GoalSpecification> getTriggeredByPlus(
			GoalSpecification precedingGoal, GoalSpecification precededGoal) {
		Set<GoalSpecification> ret = new HashSet<GoalSpecification>();
		GoalSpecification temproot = leastCommonTriggeredParentNonCached(
				precedingGoal, precededGoal);
		Set<GoalSpecification> goals = getChildrenPlus(temproot);
		for (GoalSpecification g : goals) {
			Set<GoalSpecification> temp = triggers.getTriggersPlus(g);
			if (temp.contains(precedingGoal)) {
				ret.add(g);
			}
		}
		return ret;
	}

	public Map<UniqueIdentifier, GoalSpecification> getTriggers(
			GoalSpecification g, EventSpec e) {
		Map<UniqueIdentifier, GoalSpecification> ret = null;
		UniqueIdentifier name = g != null ? g.getIdentifier() : null;
		if (g != null && Goals.get(name) != null) {
			ret = triggers.getTriggers(g, e);
		}
		return ret;
	}

	public Map<UniqueIdentifier, EventSpec> getTriggers(GoalSpecification g) {
		Map<UniqueIdentifier, EventSpec> ret = null;
		UniqueIdentifier name = g != null ? g.getIdentifier() : null;
		if (g != null && Goals.get(name) != null) {
			ret = triggers.getTriggersEvent(g);
		}
		return ret;
	}

	/**
	 * Cache lookup only. goal1 must have been present when initTree ran; a null result for goal2
	 * means either that there is no common parent or that goal2 was added later.
	 */
	public GoalSpecification leastCommonTriggeredParent(
			GoalSpecification goal1, GoalSpecification goal2) {
		return leastCommonTriggeredParent.get(goal1).get(goal2);
	}

	private GoalSpecification leastCommonTriggeredParentNonCached(
			GoalSpecification goal1, GoalSpecification goal2) {
		GoalSpecification ret = null;
		Map<UniqueIdentifier, GoalSpecification> goal1parents = triggeredParents(
				goal1, null);
		Map<UniqueIdentifier, GoalSpecification> goal2parents = triggeredParents(
				goal2, null);
		Map<UniqueIdentifier, GoalSpecification> temp = null;
		// common is a live values view of goal1parents, so retainAll and the removals below change
		// that map. Iterating over the LinkedList copy avoids a ConcurrentModificationException
		// while removing.
		Collection<GoalSpecification> common = goal1parents.values();
		common.retainAll(goal2parents.values());
		Collection<GoalSpecification> temp1 = new LinkedList<GoalSpecification>(
				common);
		// keep only the common parents that are triggered, or the root
		for (GoalSpecification check : temp1) {
			if (getTriggeredBy(check) == null
					|| (getTriggeredBy(check).isEmpty() && !check.equals(root))) {
				common.remove(check);
			}
		}
		if (common.size() > 1) {
			// if more than one, pick the one whose triggered parents include
			// all of them, otherwise return null
			for (GoalSpecification s : common) {
				// Example: if common is {A, B} and B's triggered parents contain both A and B, B
				// is returned. If no candidate's triggered parents contain the whole set, ret
				// stays null.
				temp = triggeredParents(s, null);
				Collection<GoalSpecification> temp2 = temp.values();
				if (temp2.containsAll(common)) {
					ret = s;
					break;
				}
			}
		} else if (common.size() == 1) {
			for (GoalSpecification s : common) {
				ret = s;
				break;
			}
		}
		return ret;
	}

	/**
	 * Climbs while the goal has a spec parent and non-empty triggers, stopping at the first goal
	 * that either tops its chain or has empty triggers.
	 */
	private GoalSpecification leastTriggeredParent(GoalSpecification goal) {
		GoalSpecification ret = null;
		if (goal.getSpecParent() != null && !triggers.isEmptyTriggers(goal)) {
			ret = leastTriggeredParent(goal.getSpecParent());
		} else {
			ret = goal;
		}
		return ret;
	}

	protected boolean isLeaf(String s) {
		return getGoalByName(s).isLeaf();
	}

	public Collection<EventSpec> getEvent(GoalSpecification g,
			GoalSpecification g2) {
		return triggers.getEvents(g, g2);
	}

	public void setRoot(GoalSpecification g0) {
		root = g0;
	}

	/**
	 * Accumulates into goal2, creating the map on the first call. It collects each goal on the
	 * path from goal to the top whose triggers are empty, plus the topmost ancestor, which is
	 * always included. Example: for a chain R, P, G where only P has empty triggers, the result is
	 * {P, R}.
	 */
	public Map<UniqueIdentifier, GoalSpecification> triggeredParents(
			GoalSpecification goal,
			Map<UniqueIdentifier, GoalSpecification> goal2) {
		if (goal2 == null) {
			goal2 = new HashMap<UniqueIdentifier, GoalSpecification>();
		}
		if (triggers.isEmptyTriggers(goal)) {
			goal2.put(goal.getIdentifier(), goal);
		}
		if (goal.getSpecParent() != null) {
			triggeredParents(goal.getSpecParent(), goal2);
		} else {
			goal2.put(goal.getIdentifier(), goal);
		}
		return goal2;
	}

	public GoalSpecification getGoal(UniqueIdentifier g) {
		return Goals.get(g);
	}

	public GoalSpecification getGoalByName(String name) {
		UniqueIdentifier id = StringIdentifier.getIdentifier(name);
		// The assert runs only when assertions are enabled; otherwise an unresolved name is looked
		// up as a null key.
		assert id != null;
		return this.getGoal(id);
	}

	public Map<UniqueIdentifier, GoalSpecification> getUIDGoalMap() {
		// Returns the live map rather than a copy.
		return Goals;
	}

	/**
	 * Doubles the bit count of the largest uid: uid 100 gives ceil(6.64) = 7, so the result is 14,
	 * and uid 1 gives 0. With uid 0, log gives negative infinity, the int cast clamps it to
	 * Integer.MIN_VALUE, and doubling that wraps to 0.
	 */
	protected int getBitsNeeded() {
		int ret = (int) Math.ceil(Math.log(uid) / Math.log(2));
		ret *= 2;
		return ret;
	}
}
