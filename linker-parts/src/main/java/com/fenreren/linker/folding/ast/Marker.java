package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;

/**
 * Marks a place in the source, with no value.
 */
public class Marker extends Expression {
    public Marker( Node token ) {
        super(token);
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitMarker(this);
    }
}
