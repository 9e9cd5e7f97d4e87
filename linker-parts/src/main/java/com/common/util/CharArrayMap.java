package com.common.util;

import java.util.HashMap;

/**
 * Maps names, compared by content, to values.
 */
public class CharArrayMap {

    private final HashMap<String, Object> map = new HashMap<>();

    public void put(char[] key, Object value) {
        map.put(new String(key), value);
    }

    public Object get(char[] key) {
        return map.get(new String(key));
    }
}
