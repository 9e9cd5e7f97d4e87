package com.fenreren.linker.symbol;

/**
 * A method that symbols are bound to, known by an id.
 */
public interface MethodSymbol extends Method {
	int getId () throws MissingSymbolException;
}
