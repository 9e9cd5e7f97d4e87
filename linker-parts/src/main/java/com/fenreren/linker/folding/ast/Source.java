package com.fenreren.linker.folding.ast;

import com.fenreren.linker.symbol.Symbol;

/**
 * A kind of expression that diagnostics and formatted addresses are taken from.
 */
public abstract class Source extends Expression {
    protected Source( Node token ) {
        super(token);
    }

    /**
     * The symbol the expression stands for, or null while unbound.
     */
    public abstract Symbol getSymbol();
}
