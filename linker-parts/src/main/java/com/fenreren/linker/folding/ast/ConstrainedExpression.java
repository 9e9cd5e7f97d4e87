package com.fenreren.linker.folding.ast;

/**
 * A reference made by the linker itself rather than read from a source.
 */
public class ConstrainedExpression extends Reference {
    public ConstrainedExpression( Node token, char[] prefix, Expression[] arguments, int kind, char[] name ) {
        super(token, prefix, arguments, kind, name);
    }
}
