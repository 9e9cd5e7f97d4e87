package com.fenreren.linker.folding.ast;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.Symbol;

/**
 * A symbol set to the current address of its layout; value holds that address once it is known.
 */
public class Assign extends Slotted implements Symbol {
    public Node token;
    public Unit unit;
    public char[] name;
    /** 0 none, 1 function, 2 data */
    public int type;
    public boolean weak, relocation;
    public Method layout;
    public Expression value;

    public Assign( Node token, Unit unit, char[] name, int type, boolean weak, Method layout, boolean relocation ) {
        this.token = token;
        this.unit = unit;
        this.name = name;
        this.type = type;
        this.weak = weak;
        this.layout = layout;
        this.relocation = relocation;
    }

    @Override
    public void accept( StatementVisitor visitor ) {
        visitor.visitAssign(this);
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
        Constant c = value == null ? null : value.asConstant();
        return c == null ? null : c.value;
    }

    @Override
    public com.fenreren.linker.symbol.Method getSection() {
        return null;
    }

    @Override
    public Address getSymbolData() {
        return getConstant();
    }
}
