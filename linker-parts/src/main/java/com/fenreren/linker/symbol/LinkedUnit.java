package com.fenreren.linker.symbol;

/**
 * A unit of the link, owned by what loaded it.
 */
public interface LinkedUnit {
	Owner getOwner ();
}
