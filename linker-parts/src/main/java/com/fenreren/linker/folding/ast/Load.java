/*
 * A Value whose symbol is known when it is built, so no later binding step is needed.
 */
package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;
import com.fenreren.linker.symbol.Symbol;

/**
 * The value of a symbol already known.
 */
public class Load extends Value {
    /**
     * Sets the inherited symbol at once, so getSymbol answers from the start.
     */
    public Load( Node token, Symbol symbol ) {
        super(token);
        this.symbol = symbol;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitLoad(this);
    }
}
