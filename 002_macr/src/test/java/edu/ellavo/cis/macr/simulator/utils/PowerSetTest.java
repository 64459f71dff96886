package edu.ellavo.cis.macr.simulator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PowerSetTest {

	@Test
	public void holdsEverySubset() {
		final Set<Set<String>> powerSet = PowerSet.powerSet(new HashSet<String>(Arrays.asList("a", "b", "c")));

		assertEquals(8, powerSet.size());
		assertTrue(powerSet.contains(Collections.emptySet()));
		assertTrue(powerSet.contains(new HashSet<String>(Arrays.asList("a", "c"))));
		assertTrue(powerSet.contains(new HashSet<String>(Arrays.asList("a", "b", "c"))));
	}
}
