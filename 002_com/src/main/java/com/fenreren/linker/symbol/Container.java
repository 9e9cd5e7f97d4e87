package com.fenreren.linker.symbol;

/**
 * What methods belong to.
 */
public interface Container {
	String getName ();
}
