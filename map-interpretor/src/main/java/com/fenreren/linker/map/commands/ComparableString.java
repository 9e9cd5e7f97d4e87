/*
 * Wraps a string so the Sort utility can order it; isLowerThan is a strict test built on
 * String.compareTo.
 */
package com.fenreren.linker.map.commands;

import com.militsa.tools.ComparableObject;

class ComparableString implements ComparableObject {
    
    public ComparableString(String s) {
        this.s = s;
    }
    
    public String s;
    
    @Override
    public boolean isLowerThan(ComparableObject o) {
        // Throws ClassCastException if the other object is not a ComparableString, and equal
        // strings give false.
        ComparableString o2 = (ComparableString)o;
        if (s.compareTo(o2.s) < 0) {
            return true;
        }
        return false;
    }
    
}
