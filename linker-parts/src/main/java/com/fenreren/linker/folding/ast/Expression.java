package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;
import com.fenreren.linker.folding.NodeVisitor;

/**
 * A value of the tree. A NodeVisitor gets it in visitExpression, whatever its kind; an
 * ExpressionVisitor gets it in the visit of its kind.
 */
public abstract class Expression {
    public Node token;

    protected Expression( Node token ) {
        this.token = token;
    }

    /**
     * Null unless this is a Constant.
     */
    public Constant asConstant() {
        return null;
    }

    public void accept( NodeVisitor visitor ) {
        visitor.visitExpression(this);
    }

    public abstract void accept( ExpressionVisitor visitor );
}
