package com.fenreren.linker.symbol;

/**
 * Thrown when the id of the named thing is not known.
 */
public class MissingSymbolException extends Exception {
	public MissingSymbolException (final char[] name)
	{
		super (new String (name));
	}
}
