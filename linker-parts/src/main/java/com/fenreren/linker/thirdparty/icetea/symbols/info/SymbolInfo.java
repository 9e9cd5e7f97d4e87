package com.fenreren.linker.thirdparty.icetea.symbols.info;

/**
 * What is known of a symbol that a binding refers to.
 */
public interface SymbolInfo {
}
