package com.fenreren.linker.folding.ast;

import com.fenreren.linker.symbol.Symbol;

/**
 * An expression standing for the value of a symbol, once it is bound to one.
 */
public abstract class Value extends Source {
    protected Symbol symbol;

    protected Value( Node token ) {
        super(token);
    }

    /**
     * Null while unbound.
     */
    public Symbol getSymbol() {
        return symbol;
    }
}
