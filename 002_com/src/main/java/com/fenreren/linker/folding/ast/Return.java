package com.fenreren.linker.folding.ast;

/**
 * A word of content holding the value of an expression.
 */
public class Return extends Initializer {
    public Expression value;

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitReturn(this);
    }
}
