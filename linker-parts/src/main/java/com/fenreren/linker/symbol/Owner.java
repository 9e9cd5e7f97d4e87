package com.fenreren.linker.symbol;

/**
 * What the units of the link belong to.
 */
public interface Owner {
}
