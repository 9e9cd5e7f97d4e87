package com.fenreren.linker.folding.ast;

/**
 * A padding of a layout.
 */
public class Branch extends Slotted {
    public Expression condition;

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitBranch(this);
    }
}
