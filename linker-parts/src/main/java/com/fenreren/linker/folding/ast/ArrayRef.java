/*
 * Initializer content whose value comes from an array expression indexed by another expression.
 * Its accept method routes it to visitArrayRef, and token is its source node.
 */
package com.fenreren.linker.folding.ast;

/**
 * Content filled from two expressions, array and index.
 */
public class ArrayRef extends Initializer {
    public Node token;
    public Expression array, index;

    public ArrayRef( Node token, Expression array, Expression index ) {
        this.token = token;
        this.array = array;
        this.index = index;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitArrayRef(this);
    }
}
