package com.militsa.tools;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Maps keys, compared by identity, to values.
 */
public class ObjectToObjectTable {
	private final Map<Object, Object> table = new IdentityHashMap<Object, Object>();

	public Object at(Object key) {
		return table.get(key);
	}

	public void atPut(Object key, Object value) {
		table.put(key, value);
	}

	public int nbKeys() {
		return table.size();
	}

	public void keysToArray(Object[] target) {
		table.keySet().toArray(target);
	}
}
