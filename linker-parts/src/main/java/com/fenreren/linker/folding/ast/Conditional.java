/*
 * A tree node that chooses between two expressions by a condition, for passes built on
 * ExpressionVisitor.
 */
package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * condition ? whenTrue : whenFalse
 */
public class Conditional extends Expression {
    public Expression condition, whenTrue, whenFalse;

    public Conditional( Node token, Expression condition, Expression whenTrue, Expression whenFalse ) {
        super(token);
        this.condition = condition;
        this.whenTrue = whenTrue;
        this.whenFalse = whenFalse;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        // The children are not visited here; visitConditional decides which of the three
        // expressions to walk.
        visitor.visitConditional(this);
    }
}
