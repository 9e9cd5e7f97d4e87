package com.fenreren.linker.folding.ast;

/**
 * A named group of layout entries.
 */
public class Arguments extends Argument {
    public char[] name;
    public Argument[] arguments;

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitArguments(this);
    }
}
