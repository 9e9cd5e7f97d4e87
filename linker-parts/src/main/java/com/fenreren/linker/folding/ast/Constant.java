/*
 * An expression whose value is already a known Address, the form that folding aims for.
 */
package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.ExpressionVisitor;
import com.fenreren.linker.support.Address;

public class Constant extends Expression {
    public Address value;

    public Constant( Node token, Address value ) {
        super(token);
        this.value = value;
    }

    @Override
    public Constant asConstant() {
        return this;
    }

    @Override
    public void accept( ExpressionVisitor visitor ) {
        visitor.visitConstant(this);
    }
}
