package com.support.collection;

import java.util.Arrays;

/**
 * A growable list of objects; readers may walk elements up to lastIndex directly.
 */
public class ObjectList {

    public Object[] elements = new Object[10];

    /** Index of the last element, -1 when the list is empty. */
    public int lastIndex = -1;

    /** Adds the object at the end and returns its index. */
    public int add(Object object) {
        if (++lastIndex == elements.length) {
            elements = Arrays.copyOf(elements, lastIndex * 2);
        }
        elements[lastIndex] = object;
        return lastIndex;
    }

    public int size() {
        return lastIndex + 1;
    }

    public void copyInto(Object[] target) {
        System.arraycopy(elements, 0, target, 0, lastIndex + 1);
    }

    public void clear() {
        Arrays.fill(elements, 0, lastIndex + 1, null);
        lastIndex = -1;
    }
}
