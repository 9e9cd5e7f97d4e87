/*
 * Finds access paths to the symbols matching a name pattern, using the interpreter's accessPaths
 * call. With three words the resulting graph is kept under the name given as the second word. With
 * two words, a temporary name is built from TMP_GRAPH_HEADER and the current time; that graph is
 * printed with SymbolGraphPrinter and then removed from the interpreter.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.IMapFileInterpretor;
import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;
import com.fenreren.linker.map.graphgen.SymbolGraphPrinter;
import com.militsa.tools.graphsupport.simple.SimpleGraph;

import java.io.PrintStream;

public class AccessPaths extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        if (arguments.length < 2) {
            throw new InterpretorError().badNumberOfArgumentsExpectedAtLeast(1);
        }
        String result = null;
        String nameMatch = null;
        if (arguments.length == 3) {
            result = arguments[1];
            nameMatch = arguments[2];
        }
        else {
            result = IMapFileInterpretor.TMP_GRAPH_HEADER + System.currentTimeMillis();
            nameMatch = arguments[1];
        }
        // A command word ending in 's' passes false as the last parameter, and any other spelling
        // passes true.
        SimpleGraph graph = (SimpleGraph) context.accessPaths(result, nameMatch, !arguments[0].endsWith("s"));
        if (arguments.length != 3) {
            SymbolGraphPrinter p = new SymbolGraphPrinter();
            p.visit(graph);
            out.println(p.toString());
            context.removeGraph(result);
        }
    }
    
}
