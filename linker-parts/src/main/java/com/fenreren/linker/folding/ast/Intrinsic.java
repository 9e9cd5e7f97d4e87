/*
 * A section declaration that keeps everything in Member and differs from Call and Literal only by
 * dispatching to visitIntrinsic.
 */
package com.fenreren.linker.folding.ast;

/**
 * A section with no content of its own.
 */
public class Intrinsic extends Member {
    public Intrinsic( Unit unit, Node token, char[] name, Expression start, Expression end, Expression size, Expression alignment, boolean root ) {
        super(unit, token, name, start, end, size, alignment, root);
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitIntrinsic(this);
    }
}
