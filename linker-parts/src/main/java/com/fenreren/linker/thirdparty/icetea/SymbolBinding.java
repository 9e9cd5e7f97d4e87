package com.fenreren.linker.thirdparty.icetea;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.thirdparty.icetea.symbols.info.SymbolInfo;

/**
 * A symbol and various bindings to it
 */
public class SymbolBinding {
    public static final int NONE = -1;
    public Statement symbol;
    public SymbolInfo info;
    
    
    public SymbolBinding(Statement symbol, SymbolInfo info) {
        this.symbol = symbol;
        this.info = info;
    }
    
    /**
     * The symbol's expression must be a Constant, or the cast throws. This replaces the value of
     * that constant.
     */
    public void setValue(Address value) {
        ((Constant)symbol.expression).value = value;
    }
    
    public int getValue() {
        // The value is the size of the value last set on the constant.
        return ((Constant)symbol.expression).value.getSize();
    }
}
