package utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A 2-Way Many to many set:
 * each key maps to a set of values and
 * each value maps back to the set of keys holding it
 */
public class ManyToManySet<Key, Value> {
	private final HashMap<Key, Set<Value>> map = new HashMap<Key, Set<Value>>();
	private final HashMap<Value, Set<Key>> inverse = new HashMap<Value, Set<Key>>();


	public ManyToManySet() {
	}

	/**
	 * Add a goal, subgoal relationship to the map
	 * ans also add subgoal, goal into the inverse map
	 *
	 * @param key
	 * @param value
	 */
	public void put(Key key, Value value) {
		Set<Value> values = map.get(key);
		// An existing empty set is replaced. A caller still holding that empty set from getValues
		// will not see values added afterwards.
		if (values == null || values.isEmpty()) {
			values = new HashSet<Value>();
			map.put(key, values);
		}
		// A duplicate pair is ignored, and the inverse map is left untouched.
		if (!values.contains(value)) {
			values.add(value);
			Set<Key> keys = inverse.get(value);
			if (keys == null || keys.isEmpty()) {
				keys = new HashSet<Key>();
				inverse.put(value, keys);
			}
			keys.add(key);
		}
	}


	/**
	 * Retrieves all nested goals for a key
	 *
	 * @param key
	 * @return
	 */
	public Set<Value> getValues(Key key) {
		// Looking up an unknown key stores an empty set for it. The returned set is the live
		// backing set, and changing it directly bypasses the inverse map.
		Set<Value> result = map.get(key);
		if (result == null) {
			result = new HashSet<Value>();
			map.put(key, result);
		}
		return result;
	}

	/**
	 * Retrieves the set of keys that hold the given value,
	 * storing an empty set if there is none yet
	 * Ex. goal hello is nested under bunch of parents
	 *    => Map hello -> parents
	 *   does NOT give all subgoals of hello
	 *
	 * @param key
	 * @return
	 */
	public Set<Key> getKeys(Value key) {
		Set<Key> result = inverse.get(key);
		if (result == null) {
			result = new HashSet<Key>();
			inverse.put(key, result);
		}
		return result;
	}

	/**
	 * Remove the goal all references in the inverse map
	 *
	 * @param key
	 */
	public void removeInverse(Value key) {

		// map.get(item) is non-null because put always records both directions.
		Set<Key> items = inverse.remove(key);
		if (items != null) {
			for (Key item : items) {
				map.get(item).remove(key);
			}
		}
	}

	/**
	 * Removes the key with all its values
	 * and removes the key from the inverse sets of those values
	 * @param key
	 */
	public void remove(Key key) {
		Set<Value> items = map.remove(key);
		if (items != null) {
			for (Value item : items) {
				inverse.get(item).remove(key);
			}
		}
	}

	/**
	 * Populate a given map element with entire collections of values
	 *
	 * @param key
	 * @param values
	 */
	public void putAll(Key key, Collection<Value> values) {
		for (Value value : values) {
			put(key, value);
		}
	}


	/**
	 * 0..999 go under "aaa", so put("aaa", 200) is a no-op. 100 is held by both "aaa" and "bb",
	 * and 200 only by "aaa".
	 */
	public static void main(String[] old) {
		ManyToManySet<String, Integer> map = new ManyToManySet<String, Integer>();
		String s = "aaa";
		Integer one = 100;
		for (int i = 0; i < 1000; i++) {
			map.put(s, i);

		}
		map.put("aaa", 200);
		String b = "bb";
		map.put(b, one);
		System.out.println(map.getKeys(one));
		System.out.println(map.getKeys(200));
		System.out.println(map.getValues(s));
	}
}
