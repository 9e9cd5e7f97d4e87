package com.fenreren.linker.thirdparty.icetea;

import com.fenreren.linker.elements.Type;
import com.fenreren.linker.folding.tree.Constant;
import com.fenreren.linker.folding.tree.Statement;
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
    public void setValue(Type type) {
        ((Constant)section.value).type = type;
    }
    
    public int getValue() {
        // The value is the size of the type last set on the constant.
        return ((Constant)section.value).type.getSize();
    }
}
