package com.fenreren.linker.folding.ast;

/**
 * A symbol set to the current address of its layout.
 */
public class Assign extends Slotted {
    public Expression value;

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitAssign(this);
    }
}
