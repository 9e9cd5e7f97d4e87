/*
 * Layout entry that nests other entries under a name. Its accept method routes it to
 * visitArguments, and location is the node where errors about it can be placed.
 */
package com.fenreren.linker.folding.ast;

/**
 * A named group of layout entries.
 */
public class Arguments extends Argument {
    public Visitable location;
    public char[] name;
    public Argument[] arguments;

    public Arguments( Visitable location, char[] name, Argument[] arguments ) {
        this.location = location;
        this.name = name;
        this.arguments = arguments;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitArguments(this);
    }
}
