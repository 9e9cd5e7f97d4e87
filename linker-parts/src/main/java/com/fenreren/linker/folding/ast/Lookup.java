package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * Reads the symbols that a Literal keeps under one of its names: arguments[0] names the Literal,
 * arguments[1] the key. literal holds the Literal once found.
 */
public class Lookup extends Expression {
    public int kind;
    public Expression[] arguments;
    public Literal literal;

    public Lookup( Node token, int kind, Expression[] arguments ) {
        super(token);
        this.kind = kind;
        this.arguments = arguments;
    }

    public char[] getName() {
        return ((Access)arguments[0]).name;
    }

    public char[] getKey() {
        return ((Access)arguments[1]).name;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitLookup(this);
    }
}
