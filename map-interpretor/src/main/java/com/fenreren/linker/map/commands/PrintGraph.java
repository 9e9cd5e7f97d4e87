/*
 * Prints one stored graph through SymbolGraphPrinter; exactly one word, the graph name, must
 * follow the command.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;
import com.fenreren.linker.map.graphgen.SymbolGraphPrinter;
import com.militsa.tools.graphsupport.simple.SimpleGraph;

import java.io.PrintStream;

public class PrintGraph extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        if (arguments.length != 2) {
            throw new InterpretorError().badNumberOfArgumentsExpected(1);
        }
        // The lookup goes through getExpectedGraph, the same call RemoveGraph uses to check a
        // graph's existence before acting on it.
        SimpleGraph g = context.getExpectedGraph(arguments[1]);
        SymbolGraphPrinter p = new SymbolGraphPrinter();
        p.visit(g);
        out.println(p.toString());
    }
    
}
