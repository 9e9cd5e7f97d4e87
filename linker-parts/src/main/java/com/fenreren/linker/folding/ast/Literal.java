package com.fenreren.linker.folding.ast;

/**
 * A section declared with a symbol prefix and symbol tags (names). Its initializers are rows of
 * one Throw per name, each holding a symbol.
 */
public class Literal extends Member {
    public char[] prefix;
    public char[][] names;

    public Literal( Unit unit, Node token, char[] name, Expression start, Expression end, Expression size, Expression alignment, boolean root, char[] prefix, char[][] names ) {
        super(unit, token, name, start, end, size, alignment, root);
        this.prefix = prefix;
        this.names = names;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitLiteral(this);
    }
}
