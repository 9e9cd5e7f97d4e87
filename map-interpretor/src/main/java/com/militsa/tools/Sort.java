package com.militsa.tools;

public class Sort {
	/** Sorts in place, in ascending isLowerThan order; equal objects keep their order. **/
	public static void sort(ComparableObject[] objects) {
		java.util.Arrays.sort(objects, (a, b) -> a.isLowerThan(b) ? -1 : b.isLowerThan(a) ? 1 : 0);
	}
}
