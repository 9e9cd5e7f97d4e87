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

	/** The end address, or null before placement */
	Address getEnd ();

	/** Places the method from start to end */
	void setBounds (Address start, Address end);

	int getSize ();

	int getAlignment ();

	boolean isAligned ();

	boolean isAbsolute ();

	int getFlags ();

	int getOffsetBase ();

	/** Gives the symbol its place in the method */
	void allocate (Symbol symbol);
}
