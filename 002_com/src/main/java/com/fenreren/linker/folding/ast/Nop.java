package com.fenreren.linker.folding.ast;

/**
 * Content with nothing to fold.
 */
public class Nop extends Initializer {
    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitNop(this);
    }
}
