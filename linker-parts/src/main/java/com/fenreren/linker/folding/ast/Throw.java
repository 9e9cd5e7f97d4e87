/*
 * Wraps one symbol so it can sit in a Literal's initializer rows and reach visitThrow.
 */
package com.fenreren.linker.folding.ast;

import com.fenreren.linker.symbol.Symbol;

/**
 * A symbol kept in a Literal.
 */
public class Throw extends Initializer {
    public Symbol symbol;

    public Throw( Symbol symbol ) {
        this.symbol = symbol;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitThrow(this);
    }
}
