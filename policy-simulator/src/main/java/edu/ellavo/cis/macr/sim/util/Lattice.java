/*
 * Holds a rooted tree of values in which each node keeps a list of child sub-lattices. Every
 * search recurses depth-first from the head and finds nodes with equals. A new child is attached
 * under the first match of its parent that is reached, so a value found in several places only
 * gains children in one of them.
 */
package edu.ellavo.cis.macr.sim.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Lattice<T> {
	private final T head;
	private final List<Lattice<T>> children;
	
	public Lattice(T head) {
		this.head = head;
		children = new ArrayList<Lattice<T>>();
	}
	
	public Lattice(T head, Lattice<T> child) {
		this.head = head;
		children = new ArrayList<Lattice<T>>();
		children.add(child);
	}
	
	/**
	 * Rejects a sub-lattice that already contains the parent, which would make the parent its own
	 * descendant, then throws if the parent is not in this lattice.
	 */
	public void addChild(T node, Lattice<T> lattice) {
		if (lattice.contains(node)) {
			throw new IllegalArgumentException("Node already a child.");
		}
		if (!_addChild(node, lattice)) {
			throw new IllegalArgumentException("Node not in lattice.");
		}
	}
	
	/**
	 * Returns true once the sub-lattice is attached, ending the search at the first match.
	 */
	private boolean _addChild(T node, Lattice<T> lattice) {
		boolean result = false;
		if (head.equals(node)) {
			children.add(lattice);
			return true;
		} else {
			for (Iterator<Lattice<T>> it = children.iterator(); it.hasNext();) {
				result |= it.next()._addChild(node, lattice);
				if (result) {
					break;
				}
			}
			return result;
		}
	}
	
	/**
	 * Adds a child to the parent.
	 * @param parent
	 * @param child
	 */
	public void addChild(T parent, T child) {
		addChild(parent, new Lattice<T>(child));
	}
	
	/**
	 * Adds a child to the head.
	 * @param child
	 */
	public void addChild(T child) {
		addChild(head, child);
	}
	
	/**
	 * Returns the lattice rooted at node, or null if node is not in this lattice.
	 */
	public Lattice<T> getChildLattice(T node) {
		Lattice<T> result = null;
		if (head.equals(node)) {
			return this;
		} else {
			for (Iterator<Lattice<T>> it = children.iterator(); it.hasNext();) {
				result = it.next().getChildLattice(node);
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns 1 when node2 is in the subtree rooted at node1, which includes equal nodes, -1 when
	 * node1 is under node2, and 0 otherwise, including when a node is absent.
	 */
	public int compareNodes(T node1, T node2) {
		Lattice<T> lattice1 = getChildLattice(node1);
		if (lattice1 != null && lattice1.contains(node2)) {
			return 1;
		}
		Lattice<T> lattice2 = getChildLattice(node2);
		if (lattice2 != null && lattice2.contains(node1)) {
			return -1;
		}
		return 0;
	}
	
	public boolean contains(T node) {
		if (head.equals(node)) {
			return true;
		}

		boolean result = false;
		for (Iterator<Lattice<T>> it = children.iterator(); it.hasNext();) {
			result |= it.next().contains(node);
			if (result) {
				break;
			}
		}
		return result;
	}

	public T getHead() {
		return head;
	}
	
	/**
	 * Returns a new list, so callers cannot change this node's own list, though the sub-lattices
	 * in it are shared.
	 */
	public List<Lattice<T>> children() {
		return new ArrayList<Lattice<T>>(children);
	}
	
	/**
	 * In pre-order, the head comes first and then each child's nodes; a sub-lattice attached under
	 * two parents is listed once for each parent.
	 */
	public List<T> nodes() {
		List<T> nodes = new ArrayList<T>();
		nodes.add(head);
		for (Iterator<Lattice<T>> it = children.iterator(); it.hasNext();) {
			nodes.addAll(it.next().nodes());
		}
		return nodes;
	}
}
