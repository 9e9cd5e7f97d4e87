package com.fenreren.linker.folding.ast;

/**
 * A padding of a layout: its size is in slot and its alignment in condition, 0 when not given;
 * fill holds the values it is filled with, or null.
 */
public class Branch extends Slotted {
    public Node token;
    public Expression condition;
    public Expression[] fill;

    public Branch( Node token, Expression slot, Expression condition, Expression[] fill ) {
        this.token = token;
        this.slot = slot;
        this.condition = condition;
        this.fill = fill;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitBranch(this);
    }
}
