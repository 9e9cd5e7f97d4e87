/*
 * Splits and compares names held as char arrays by content; the prefix and suffix tests compare
 * ranges in place, without copying.
 */
package com.common.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Operations on names held as char arrays.
 */
public class CharArrays {

    /** Splits at each separator; empty parts are kept. */
    public static char[][] split(char[] chars, char separator) {
        ArrayList<char[]> parts = new ArrayList<>();
        int start = 0;
        // Running i up to chars.length makes the end act as a last separator, so the final part is
        // always added: "a..b" split at '.' gives "a", "", "b", and an empty array gives one empty
        // part.
        for (int i = 0; i <= chars.length; i++) {
            if (i == chars.length || chars[i] == separator) {
                parts.add(Arrays.copyOfRange(chars, start, i));
                start = i + 1;
            }
        }
        return parts.toArray(new char[parts.size()][]);
    }

    public static boolean startsWith(char[] chars, char[] prefix) {
        return chars.length >= prefix.length && Arrays.equals(chars, 0, prefix.length, prefix, 0, prefix.length);
    }

    public static boolean endsWith(char[] chars, char[] suffix) {
        // A suffix longer than the name makes start negative, and the check returns false before
        // any comparison.
        int start = chars.length - suffix.length;
        return start >= 0 && Arrays.equals(chars, start, chars.length, suffix, 0, suffix.length);
    }

    public static boolean equal(char[] first, char[] second) {
        return Arrays.equals(first, second);
    }
}
