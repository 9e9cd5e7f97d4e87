package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Source;

/**
 * Gives the text of the address that an expression stands for.
 */
public class AddressFormatter {
    /**
     * The address of the symbol the source is bound to, in hexadecimal: 0x0000001f.
     */
    public String format( Source source ) {
        return source.getSymbol().getSymbolData().format();
    }
}
