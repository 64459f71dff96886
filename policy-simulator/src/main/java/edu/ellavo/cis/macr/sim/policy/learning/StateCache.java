package edu.ellavo.cis.macr.sim.policy.learning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Keeps one unchanging state for all equal states, and remembers which states match which
 * pieces.
 */
public class StateCache {

	private final Map<SystemState, SystemState> states = new HashMap<SystemState, SystemState>();
	private final Map<SystemState, Map<SystemState, Boolean>> matches = new HashMap<SystemState, Map<SystemState, Boolean>>();

	/**
	 * @return the cached state equal to the one given; a copy of it is cached on first sight, so
	 *         the given state may go on changing
	 */
	public SystemState getState(SystemState state) {
		SystemState cached = states.get(state);
		if (cached == null) {
			cached = new SystemState(state.assignmentCache, state.facts);
			states.put(cached, cached);
		}
		return cached;
	}

	public boolean matchedBy(SystemState state, SystemState piece) {
		Map<SystemState, Boolean> pieces = matches.get(state);
		if (pieces == null) {
			pieces = new HashMap<SystemState, Boolean>();
			matches.put(getState(state), pieces);
		}
		Boolean matched = pieces.get(piece);
		if (matched == null) {
			matched = state.matchedBy(piece);
			pieces.put(getState(piece), matched);
		}
		return matched;
	}

	/**
	 * @return the pieces of state one count larger than piece; with a null piece the smallest
	 *         pieces, one count each; none when piece is the whole state
	 */
	public Collection<SystemState> getSubstates(SystemState state, SystemState piece) {
		List<SystemState> result = new ArrayList<SystemState>();
		for (Entry<SystemState.Fact, Integer> entry : state.facts.entrySet()) {
			Map<SystemState.Fact, Integer> facts = new LinkedHashMap<SystemState.Fact, Integer>();
			int count = 1;
			if (piece != null) {
				facts.putAll(piece.facts);
				count = piece.count(entry.getKey()) + 1;
			}
			if (count <= entry.getValue()) {
				facts.put(entry.getKey(), count);
				result.add(getState(new SystemState(state.assignmentCache, facts)));
			}
		}
		return result;
	}
}
