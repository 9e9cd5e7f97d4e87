package com.fenreren.linker.folding.ast;

/**
 * A word of content holding the value of an expression.
 */
public class Return extends Initializer {
    public Node token;
    public Expression value;

    public Return( Node token, Expression value ) {
        this.token = token;
        this.value = value;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitReturn(this);
    }
}
