package com.militsa.tools;

public class Search {
	/**
	 * Searches the ascending values between the indexes from and to: -2 when value is not above
	 * values[from], -1 when it is above values[to], else the index i with values[i] < value <=
	 * values[i + 1].
	 */
	public static int orderedIntArrayLessThanEqual(int[] values, int from, int to, int value) {
		if (value <= values[from])
			return -2;
		if (value > values[to])
			return -1;
		int low = from, high = to;
		// values[low] < value <= values[high]
		while (high - low > 1) {
			int middle = (low + high) >>> 1;
			if (values[middle] < value)
				low = middle;
			else
				high = middle;
		}
		return low;
	}
}
