package com.fenreren.linker.folding.ast;

/**
 * A section whose content is given by its initializers.
 */
public class Call extends Member {
    public Call( Unit unit, Node token, char[] name, Expression offset, Expression value, Expression size, Expression alignment, boolean root ) {
        super(unit, token, name, offset, value, size, alignment, root);
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitCall(this);
    }
}
