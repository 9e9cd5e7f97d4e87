package com.fenreren.linker.folding.ast;

/**
 * A padding of a layout: its size is in slot and its alignment, 0 when not given, in alignment;
 * fill holds the values it is filled with, or null.
 */
public class Branch extends Slotted {
    public Node token;
    public Expression alignment;
    public Expression[] fill;

    public Branch( Node token, Expression slot, Expression alignment, Expression[] fill ) {
        this.token = token;
        this.slot = slot;
        this.alignment = alignment;
        this.fill = fill;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitBranch(this);
    }
}
