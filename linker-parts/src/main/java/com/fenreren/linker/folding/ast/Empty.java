package com.fenreren.linker.folding.ast;

/**
 * A reference to sections by name, placed in a layout. With prefix, name is the start of the
 * names of the sections referenced.
 */
public class Empty extends Argument {
    public Node token;
    public char[] name, order, file;
    public boolean prefix;

    public Empty( Node token, char[] name, boolean prefix, char[] order, char[] file ) {
        this.token = token;
        this.name = name;
        this.prefix = prefix;
        this.order = order;
        this.file = file;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitEmpty(this);
    }
}
