/*
 * Goal specification node in a goal tree: conjunctive, disjunctive or leaf. The type passed to the
 * constructor sets the con, dis and leaf flags, and leaf starts true, so a LEAF spec keeps it.
 * Children are held in a map keyed by identifier; the parent link is set separately and is not
 * changed by addChild. Instances are built through a GoalInstanceFactory by spawnInstance, and
 * getInstances picks this spec's instances from a GoalInstanceTree. Specs built without parameters
 * share the static voidParams list.
 */
package edu.ellavo.cis.macr.goalmodel;

import edu.ellavo.cis.macr.organization.model.SpecificationGoalImpl;
import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GoalSpecification extends SpecificationGoalImpl {
	
	private final Map<UniqueIdentifier, GoalSpecification> children;
	private GoalSpecification specParent;
	private boolean con = false;
	private boolean dis = false;
	private boolean leaf = true;
	private final FormalParameters formalParamters;
	private final UID uid;
	public static FormalParameters voidParams;
	
	
	static {
		ParameterPair p = null;
		try {
			p = new ParameterPair("nil", Class.forName("java.lang.String"));
		}catch (Exception e) { }

		voidParams = new FormalParameters(p);
	}
	
	
	public GoalSpecification(UID id, goalType type, FormalParameters formalParameters) {
		super(id.getUniqueIdentifier());
		this.uid=id;
		this.formalParamters = formalParameters;
		
		switch (type) {
		
		case CONJUNCTIVE :
			setConjuntive(true);
			break;
		case DISJUNCTIVE :
			setDisjunctive(true);
			break;
		case LEAF :
			break;
		default :
			//error
			System.exit(-1);
			break;
		}

		children = new HashMap<UniqueIdentifier, GoalSpecification>();
		specParent = null;
	}
	
	public static UID getUID(String s) {
		return new UID(s);
	}
	
	public GoalSpecification(String name,goalType type) {
		this(new UID(name), type, voidParams);
	}
	
	/**
	 * Keyed by the child's identifier, so adding a child with the same identifier replaces the
	 * earlier one.
	 */
	public void addChild(GoalSpecification g) {
		children.put(g.getIdentifier(), g);
	}
	
	public void addChildren(HashMap<UniqueIdentifier, GoalSpecification> children) {
		this.children.putAll(children);
	}

	public GoalSpecification getSpecParent() {
		return this.specParent;
	}
	
	public Map<UniqueIdentifier, GoalSpecification> getChildren() {
		return children;
	}
	
	public void setSpecParent(GoalSpecification g1) {
		this.specParent = g1;
	}
	
	/**
	 * Collects every descendant of g, but not g itself, into one map. Specs that share an
	 * identifier collapse to one entry.
	 */
	public Map<UniqueIdentifier, GoalSpecification> getChildrenPlusRecursive(GoalSpecification g) {
		HashMap<UniqueIdentifier, GoalSpecification> ret = new HashMap<UniqueIdentifier, GoalSpecification>();
		for (GoalSpecification g1 : g.getChildren().values()) {
			ret.put(g1.getIdentifier(), g1);
			ret.putAll(getChildrenPlusRecursive(g1));
		}
		return ret;
	}	
	
	/**
	 * Setting conjunctive on also clears the disjunctive and leaf flags. Passing false changes
	 * only con.
	 */
	private void setConjuntive(boolean b) {
		this.con = b;
		if (con) {
			this.dis = false;
			leaf = false;
		}
	}

	private void setDisjunctive(boolean b) {
		this.dis = b;
		if (dis) {
			con= false;
			leaf=false;
		}
	}
	
	public boolean isDisjunctive() {
		return this.dis;
	}

	public boolean isConjunctive() {
		return this.con;
	}

	public boolean isLeaf() {
		return this.leaf;
	}
	
	public FormalParameters getFormalParameters() {
		return this.formalParamters;
	}
	
	public enum goalType { CONJUNCTIVE, DISJUNCTIVE, LEAF}	
	
	/**
	 * Passes this spec to the factory, so the kind of instance is chosen by the caller's factory.
	 */
	public <T extends GoalInstance> T spawnInstance(T parent, Event<T> event, GoalInstanceFactory<T> instanceFactory) {
		return instanceFactory.newInstance(parent, this, event);
	}
	
	/**
	 * Scans every instance in the tree and keeps those whose spec equals this one, keyed by
	 * instance UID. Two instances with the same UID leave one entry.
	 */
	public <T extends GoalInstance> Map<Long, T> getInstances(GoalInstanceTree<T> tree) {
		Map<Long, T> list = new HashMap<Long, T>();
		Set<T> temp = tree.getInstanceGoals();
		for (T g : temp) {
			if (g.getSpecificationGoal().equals(this)) {
				list.put(g.getUid(), g);
			}
		}
		return list;
	}
	
	public long getUid() {
		return this.uid.getUID();
	}
	
}
