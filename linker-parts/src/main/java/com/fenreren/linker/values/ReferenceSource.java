package com.fenreren.linker.values;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.MissingSymbolException;

/**
 * What a name refers to: its value and its id.
 */
public interface ReferenceSource {
	/** The value, or null while it is not known */
	Address getValue ();

	int getId () throws MissingSymbolException;
}
