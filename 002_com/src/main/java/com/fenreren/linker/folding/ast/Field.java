package com.fenreren.linker.folding.ast;

/**
 * A reference to the named layouts called name.
 */
public class Field extends Argument {
    public char[] name;

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitField(this);
    }
}
