package com.fenreren.linker.folding.ast;

/**
 * A section declared in the source. Its slots are expressions: start, end, size and alignment.
 */
public abstract class Member {
    public Node token;
    public Unit unit;
    public char[] name;
    public Expression start, end, size, alignment;
    public boolean root;
    public Initializer[] initializers;

    protected Member( Unit unit, Node token, char[] name, Expression start, Expression end, Expression size, Expression alignment, boolean root ) {
        this.unit = unit;
        this.token = token;
        this.name = name;
        this.start = start;
        this.end = end;
        this.size = size;
        this.alignment = alignment;
        this.root = root;
    }

    public abstract void accept( StatementVisitor visitor );
}
