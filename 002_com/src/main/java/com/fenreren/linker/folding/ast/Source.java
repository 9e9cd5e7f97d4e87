package com.fenreren.linker.folding.ast;

/**
 * A kind of expression that diagnostics and formatted addresses are taken from.
 */
public abstract class Source extends Expression {
    protected Source( Node token ) {
        super(token);
    }
}
