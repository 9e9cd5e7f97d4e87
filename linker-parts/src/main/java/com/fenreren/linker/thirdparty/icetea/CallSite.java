package com.fenreren.linker.thirdparty.icetea;

import com.fenreren.linker.folding.ast.Statement;

/**
 * One end of a call: the invoke symbol named there and the statement standing for it.
 */
public class CallSite {
    public final char[] symbolName;
    public final Statement statement;

    public CallSite( char[] symbolName, Statement statement ) {
        this.symbolName = symbolName;
        this.statement = statement;
    }
}
