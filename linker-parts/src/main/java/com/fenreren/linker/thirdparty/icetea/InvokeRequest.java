package com.fenreren.linker.thirdparty.icetea;

import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Statement;

/**
 * A statement masking an invoke symbol, to be resolved by a handler, with the addresses of its
 * calls.
 */
public class InvokeRequest {
    private final char[] invokeSymbolName;
    private final Statement symbol;
    private final Expression[] callSymbols;

    public InvokeRequest( char[] invokeSymbolName, Statement symbol, Expression[] callSymbols ) {
        this.invokeSymbolName = invokeSymbolName;
        this.symbol = symbol;
        this.callSymbols = callSymbols;
    }

    public char[] getInvokeSymbolName() {
        return invokeSymbolName;
    }

    public Statement getSymbol() {
        return symbol;
    }

    public Expression[] getCallSymbols() {
        return callSymbols;
    }
}
