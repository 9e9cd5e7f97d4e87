package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;
import com.fenreren.linker.values.ReferenceSource;

/**
 * A named thing whose value, id or both (kind 1, 2 or 3) is read from the source that the name
 * resolves to; target holds that source once found.
 */
public class Reference extends Expression {
    public char[] prefix;
    public Expression[] arguments;
    public int kind;
    public char[] name;
    public ReferenceSource target;

    public Reference( Node token, char[] prefix, Expression[] arguments, int kind, char[] name ) {
        super(token);
        this.prefix = prefix;
        this.arguments = arguments;
        this.kind = kind;
        this.name = name;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitReference(this);
    }
}
