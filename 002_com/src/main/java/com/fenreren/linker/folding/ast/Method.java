package com.fenreren.linker.folding.ast;

/**
 * A memory layout: its entries are arguments; a named layout has a name.
 */
public class Method {
    public char[] name;
    public Argument[] arguments;

    public void accept( StatementVisitor visitor ) {
        visitor.visitMethod(this);
    }
}
