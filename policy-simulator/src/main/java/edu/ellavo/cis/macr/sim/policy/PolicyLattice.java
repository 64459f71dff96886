package edu.ellavo.cis.macr.sim.policy;

import edu.ellavo.cis.macr.sim.util.Lattice;

import java.util.ArrayList;
import java.util.List;

/**
 * The lattices of policies in the order the engine relaxes them: level 0 holds the head of every
 * lattice, level n the policies n steps below a head. A policy is thus relaxed only after the
 * policies above it.
 */
public class PolicyLattice {

	private final List<Lattice<? extends Policy>> lattices = new ArrayList<Lattice<? extends Policy>>();

	public void addLattice(Lattice<? extends Policy> lattice) {
		lattices.add(lattice);
	}

	/**
	 * Takes out exactly the lattice given; null, or a lattice never added, changes nothing.
	 */
	public void removeLattice(Lattice<? extends Policy> lattice) {
		for (int i = 0; i < lattices.size(); i++) {
			if (lattices.get(i) == lattice) {
				lattices.remove(i);
				return;
			}
		}
	}

	/**
	 * @return a new list of the policies at that level, or null past the last level
	 */
	public List<Policy> getPolicies(int level) {
		List<Policy> policies = new ArrayList<Policy>();
		for (Lattice<? extends Policy> lattice : lattices) {
			addLevel(lattice, level, policies);
		}
		return policies.isEmpty() ? null : policies;
	}

	private void addLevel(Lattice<? extends Policy> lattice, int level, List<Policy> policies) {
		if (level == 0) {
			if (!policies.contains(lattice.getHead())) {
				policies.add(lattice.getHead());
			}
		} else {
			for (Lattice<? extends Policy> child : lattice.children()) {
				addLevel(child, level - 1, policies);
			}
		}
	}
}
