package com.militsa.tools;

/**
 * A growable array of objects; addOnce and addAllOnce keep an object (by identity) only once.
 */
public class SimpleVector {
	private Object[] elements = new Object[10];
	private int size;

	public void add(Object o) {
		if (size == elements.length)
			System.arraycopy(elements, 0, elements = new Object[size * 2 + 1], 0, size);
		elements[size++] = o;
	}

	public boolean addOnce(Object o) {
		for (int i = size; --i >= 0;)
			if (elements[i] == o)
				return false;
		add(o);
		return true;
	}

	public void addAllOnce(Object[] objects) {
		for (Object o : objects)
			addOnce(o);
	}

	public int nbObjects() {
		return size;
	}

	public void copyToArray(Object[] target) {
		System.arraycopy(elements, 0, target, 0, size);
	}
}
