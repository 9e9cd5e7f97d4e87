package com.fenreren.linker.folding.ast;

/**
 * The place in the source that a tree node comes from.
 */
public class Node {
    public int line, column;

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
