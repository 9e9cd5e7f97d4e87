/*
 * Expression node for a name in a linker script, which ExpressionParser builds from a name token;
 * bind later stores the resolved symbol in the field inherited from Value.
 */
package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;
import com.fenreren.linker.symbol.Symbol;

/**
 * A symbol named in the source.
 */
public class Access extends Value {
    public char[] name;

    public Access( Node token, char[] name ) {
        super(token);
        this.name = name;
    }

    public void bind( Symbol symbol ) {
        this.symbol = symbol;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitAccess(this);
    }
}
