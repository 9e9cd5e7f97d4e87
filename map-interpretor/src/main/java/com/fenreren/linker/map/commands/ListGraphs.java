/*
 * Prints the names of the stored graphs, one per line, in the order graphNames returns them.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class ListGraphs extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        String[] graphNames = context.graphNames();
        int length = graphNames.length;
        StringBuffer sb = new StringBuffer();
        int i = -1;
        while (++i < length) {
            // Names whose getGraph lookup yields null are skipped, so only names with a graph
            // attached are printed.
            if (context.getGraph(graphNames[i]) != null) {
                sb.append(graphNames[i]);
                sb.append('\n');
            }
        }
        out.print(sb.toString());
    }
    
}
