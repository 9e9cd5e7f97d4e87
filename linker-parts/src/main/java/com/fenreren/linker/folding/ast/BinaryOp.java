package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * left operator right, with the operator codes that ExpressionFolder folds (1 is +, 2 is *, ...).
 */
public class BinaryOp extends Expression {
    public int operator;
    public Expression left, right;

    public BinaryOp( Node token, int operator, Expression left, Expression right ) {
        super(token);
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitBinaryOp(this);
    }
}
