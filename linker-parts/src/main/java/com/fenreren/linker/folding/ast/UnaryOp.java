package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * operator operand, with the operator codes that ExpressionFolder folds (2 is -, 26 is ~, ...).
 */
public class UnaryOp extends Expression {
    public int operator;
    public Expression operand;

    public UnaryOp( Node token, int operator, Expression operand ) {
        super(token);
        this.operator = operator;
        this.operand = operand;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitUnaryOp(this);
    }
}
