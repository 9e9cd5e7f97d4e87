/*
 * Renders a stored graph's connections as text with SymbolGraphPrinter and returns the string for
 * the inherited run to print. The graph name is the second word, which run has already checked.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.MapFileInterpretor;
import com.fenreren.linker.map.graphgen.SymbolGraphPrinter;
import com.militsa.tools.graphsupport.simple.SimpleGraph;

public class ReportConnections extends ToStringSymbolGraph {
    
    @Override
    public String toStringRepresentation(MapFileInterpretor context, String[] arguments) {
        SimpleGraph g = context.getExpectedGraph(arguments[1]);
        SymbolGraphPrinter p = new SymbolGraphPrinter();
        p.visit(g);
        return p.toString();
    }
    
}
