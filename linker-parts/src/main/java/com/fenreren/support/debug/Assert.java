package com.fenreren.support.debug;

/**
 * Checks of conditions that the code relies on.
 */
public class Assert {

    /**
     * @throws AssertionError when the condition is false
     */
    public static void check(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }
}
