package com.fenreren.linker.symbol;

import com.fenreren.linker.support.Address;

/**
 * A named value of the link.
 */
public interface Symbol {
	char[] getName ();

	boolean isGlobal ();

	/** The method the symbol is bound to, or null */
	MethodSymbol getMethod ();

	/** The value, when it is a constant; null otherwise */
	Address getConstant ();

	/** The section defining the symbol, or null */
	Method getSection ();

	/** The address of the symbol, or null while it has none */
	Address getSymbolData ();
}
