package com.fenreren.linker.folding.ast;

/**
 * A section whose content is given by its initializers.
 */
public class Call extends Member {
    public Call( Unit unit, Node token, char[] name, Expression start, Expression end, Expression size, Expression alignment, boolean root ) {
        super(unit, token, name, start, end, size, alignment, root);
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitCall(this);
    }
}
