package com.fenreren.linker.folding.ast;

import com.fenreren.linker.elements.Argument;

/**
 * Content with nothing to fold: code bytes, and the relocations to apply to them.
 */
public class Nop extends Initializer {
    public Node token;
    public byte[] code;
    public Argument[] arguments;

    public Nop( Node token, byte[] code, Argument[] arguments ) {
        this.token = token;
        this.code = code;
        this.arguments = arguments;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitNop(this);
    }
}
