package com.fenreren.linker.symbol;

import com.fenreren.linker.support.Address;

/**
 * A piece of the link placed as a whole, owned by a container.
 */
public interface Method {
	char[] getName ();

	Container getOwner ();

	/** The start address, or null before placement */
	Address getStart ();
}
