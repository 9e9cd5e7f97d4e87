/*
 * An ordering for Sort.sort: isLowerThan tells whether this comes first.
 */
package com.militsa.tools;

public interface ComparableObject {
	boolean isLowerThan(ComparableObject o);
}
