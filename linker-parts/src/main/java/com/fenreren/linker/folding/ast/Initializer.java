package com.fenreren.linker.folding.ast;

/**
 * One entry of a section's content.
 */
public abstract class Initializer {
    public abstract void accept( StatementVisitor visitor );
}
