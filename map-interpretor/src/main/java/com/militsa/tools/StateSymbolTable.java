package com.militsa.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Interns character arrays: every call with the same content hands back the same shared array,
 * so interned names can be compared with ==.
 */
public class StateSymbolTable {
	private final Map<String, char[]> table = new HashMap<String, char[]>();

	public char[] getCharArray(char[] source, int start, int length) {
		String key = new String(source, start, length);
		char[] shared = table.get(key);
		if (shared == null) {
			shared = key.toCharArray();
			table.put(key, shared);
		}
		return shared;
	}

	/** Interns each of names in place and returns names. **/
	public char[][] internAll(char[][] names) {
		return internRange(names, 0, names.length);
	}

	/** Interns names[start] to names[start + length - 1] in place and returns names. **/
	public char[][] internRange(char[][] names, int start, int length) {
		for (int i = start; i < start + length; i++)
			names[i] = getCharArray(names[i], 0, names[i].length);
		return names;
	}
}
