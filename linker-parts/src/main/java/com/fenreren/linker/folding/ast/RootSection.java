package com.fenreren.linker.folding.ast;

/**
 * A section that the link keeps, whether referenced or not.
 */
public class RootSection {
    public Node token;
    public char[] name;

    public RootSection( Node token, char[] name ) {
        this.token = token;
        this.name = name;
    }
}
