package com.fenreren.linker.folding.ast;

import com.fenreren.linker.symbol.Method;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.Symbol;
import com.fenreren.linker.support.Address;

/**
 * A symbol defined by an expression: name = expression. Its value is known once the expression
 * folds to a constant.
 */
public class Statement implements Symbol {
    public Node token;
    public Unit unit;
    public char[] name;
    /** 0 none, 1 function, 2 data */
    public int type;
    public boolean weak;
    public Expression expression;

    public Statement( Node token, Unit unit, char[] name, int type, boolean weak, Expression expression ) {
        this.token = token;
        this.unit = unit;
        this.name = name;
        this.type = type;
        this.weak = weak;
        this.expression = expression;
    }

    public void accept( StatementVisitor visitor ) {
        visitor.visitStatement(this);
    }

    @Override
    public char[] getName() {
        return name;
    }

    /**
     * A weak definition is not global, so another one may override it.
     */
    @Override
    public boolean isGlobal() {
        return !weak;
    }

    @Override
    public MethodSymbol getMethod() {
        return null;
    }

    @Override
    public Address getConstant() {
        Constant c = expression.asConstant();
        return c == null ? null : c.value;
    }

    @Override
    public Method getSection() {
        return null;
    }

    @Override
    public Address getSymbolData() {
        return getConstant();
    }
}
