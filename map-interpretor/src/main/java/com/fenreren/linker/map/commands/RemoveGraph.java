/*
 * Deletes one stored graph by name. It takes exactly one word after the command and checks that
 * the graph exists before calling removeGraph.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class RemoveGraph extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        int lengthM1 = arguments.length - 1;
        if (lengthM1 != 1) {
            throw new InterpretorError().badNumberOfArgumentsExpected(1);
        }
        // ensures the graph exists before removing it
        context.getExpectedGraph(arguments[1]);
        context.removeGraph(arguments[1]);
    }
    
}
