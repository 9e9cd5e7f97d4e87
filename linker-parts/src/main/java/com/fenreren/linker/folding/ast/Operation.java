package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * A function of its arguments, such as MIN(a, b); the operators are those of ExpressionVisitor.
 */
public class Operation extends Expression {
    public int operator;
    public Expression[] arguments;

    public Operation( Node token, int operator, Expression[] arguments ) {
        super(token);
        this.operator = operator;
        this.arguments = arguments;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitOperation(this);
    }
}
