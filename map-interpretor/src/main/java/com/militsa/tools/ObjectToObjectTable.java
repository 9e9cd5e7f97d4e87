package com.militsa.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps keys to values, keeping the keys in the order they were first put. The keys used (arrays
 * and descriptions) compare by identity.
 */
public class ObjectToObjectTable {
	private final Map<Object, Object> table = new LinkedHashMap<Object, Object>();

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
