/*
 * Base for numbers the linker computes: each subclass supplies getValue, and all of them reach
 * visitors through visitGenerated.
 */
package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * A number that the linker computes.
 */
public abstract class Generated extends Expression {
    protected Generated( Node token ) {
        super(token);
    }

    public abstract int getValue();

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitGenerated(this);
    }
}
