package com.fenreren.linker.folding.ast;

/**
 * The place in the source that a tree node comes from.
 */
public class Node {
    public int line, column;
    /** Index of the source file the node comes from, in Unit.sourceNames and sourceTexts */
    public int sourceIndex;

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}
