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
    public Statement section;
    public SymbolInfo info;
    
    
    public SymbolBinding(Statement section, SymbolInfo info) {
        this.section = section;
        this.info = info;
    }
    
    /**
     * The section value must be a Constant, or the cast throws. This replaces the type of that
     * constant.
     */
    public void setValue(Address type) {
        ((Constant)section.expression).value = type;
    }
    
    public int getValue() {
        // The value is the size of the type last set on the constant.
        return ((Constant)section.expression).value.getSize();
    }
}
