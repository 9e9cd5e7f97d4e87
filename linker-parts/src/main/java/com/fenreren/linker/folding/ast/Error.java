package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * Stands where an expression could not be read.
 */
public class Error extends Expression {
    public Error( Node token ) {
        super(token);
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitError(this);
    }
}
