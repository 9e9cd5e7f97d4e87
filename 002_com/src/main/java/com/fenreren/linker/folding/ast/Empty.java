package com.fenreren.linker.folding.ast;

/**
 * A reference to sections by name, placed in a layout.
 */
public class Empty extends Argument {
    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitEmpty(this);
    }
}
