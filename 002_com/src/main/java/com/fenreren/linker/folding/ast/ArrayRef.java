package com.fenreren.linker.folding.ast;

/**
 * Content filled from two expressions, array and index.
 */
public class ArrayRef extends Initializer {
    public Expression array, index;

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitArrayRef(this);
    }
}
