package com.fenreren.linker.folding.ast;

/**
 * One entry of a memory layout.
 */
public abstract class Argument {
    public abstract void accept( StatementVisitor visitor );
}
