package edu.ellavo.cis.macr.simulator.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the power set of a set: every subset, the empty set and the set itself included.
 */
public class PowerSet {

	/**
	 * @param set
	 *            the set of n elements
	 * @return its 2^n subsets
	 */
	public static <T> Set<Set<T>> powerSet(Set<T> set) {
		final Set<Set<T>> result = new HashSet<Set<T>>();
		result.add(new HashSet<T>());
		for (T element : set) {
			// Each element doubles the subsets found so far: each one without it and with it.
			final List<Set<T>> withElement = new ArrayList<Set<T>>();
			for (Set<T> subset : result) {
				final Set<T> larger = new HashSet<T>(subset);
				larger.add(element);
				withElement.add(larger);
			}
			result.addAll(withElement);
		}
		return result;
	}
}
