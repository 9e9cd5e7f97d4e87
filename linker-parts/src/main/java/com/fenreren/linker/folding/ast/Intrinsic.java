package com.fenreren.linker.folding.ast;

/**
 * A section with no content of its own.
 */
public class Intrinsic extends Member {
    public Intrinsic( Unit unit, Node token, char[] name, Expression offset, Expression value, Expression size, Expression alignment, boolean root ) {
        super(unit, token, name, offset, value, size, alignment, root);
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitIntrinsic(this);
    }
}
