package com.fenreren.linker.folding.ast;

/**
 * A memory layout: its entries are arguments; a layout is placed in the memory ranges it names,
 * or has a name by which layout references include it.
 */
public class Method {
    public Node token;
    public char[][] ranges;
    public char[] name;
    /** The relocation range, or null */
    public char[] relocation;
    public boolean image;
    public Argument[] arguments;

    public Method( Node token, char[][] ranges, char[] relocation ) {
        this.token = token;
        this.ranges = ranges;
        this.relocation = relocation;
    }

    public Method( Node token, char[] name, char[] relocation ) {
        this.token = token;
        this.name = name;
        this.relocation = relocation;
    }

    public void accept( StatementVisitor visitor ) {
        visitor.visitMethod(this);
    }
}
