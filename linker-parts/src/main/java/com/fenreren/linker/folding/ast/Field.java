package com.fenreren.linker.folding.ast;

/**
 * A reference to the named layouts called name.
 */
public class Field extends Argument {
    public Node token;
    public char[] name;

    public Field( Node token, char[] name ) {
        this.token = token;
        this.name = name;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitField(this);
    }
}
