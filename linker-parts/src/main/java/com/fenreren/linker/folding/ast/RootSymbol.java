package com.fenreren.linker.folding.ast;

/**
 * A symbol that the link keeps, whether referenced or not.
 */
public class RootSymbol {
    public Node token;
    public char[] name;

    public RootSymbol( Node token, char[] name ) {
        this.token = token;
        this.name = name;
    }
}
