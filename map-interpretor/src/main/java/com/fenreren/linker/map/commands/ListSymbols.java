/*
 * Prints the symbol names of the graph named by the second word, sorted, one per line. The
 * inherited run has already checked that this word exists.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.ISymbol;
import com.fenreren.linker.map.MapFileInterpretor;
import com.militsa.tools.ComparableObject;
import com.militsa.tools.Sort;

public class ListSymbols extends ToStringSymbolGraph {
    
    @Override
    public String toStringRepresentation(MapFileInterpretor context, String[] arguments) {
        ISymbol[] symbols = context.listSymbols(arguments[1]);
        int length = symbols.length;
        // Names are wrapped in ComparableString so Sort.sort can order them through isLowerThan,
        // which compares with String.compareTo.
        ComparableObject[] names = new ComparableObject[length];
        int i = length;
        while (--i >= 0) {
            names[i] = new ComparableString(symbols[i].getName());
        }
        Sort.sort(names);
        StringBuffer sb = new StringBuffer();
        i = -1;
        while (++i < length) {
            // Unwraps each sorted entry back to its plain name.
            String s = ((ComparableString)names[i]).s;
            sb.append(s);
            sb.append('\n');
        }
        return sb.toString();
    }
    
}
