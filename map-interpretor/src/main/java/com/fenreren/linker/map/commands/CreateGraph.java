/*
 * Handles createGraph: the second word names the new graph, and every later word is forwarded as a
 * symbol or filter pattern, with true as the third parameter.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class CreateGraph extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        if (arguments.length - 1 < 2) {
            throw new InterpretorError().badNumberOfArgumentsExpectedAtLeast(2);
        }
        // For example, createGraph g main section=.text has length 4, so newArgs is [main,
        // section=.text].
        String[] newArgs = new String[arguments.length - 2];
        System.arraycopy(arguments, 2, newArgs, 0, newArgs.length);
        context.createGraph(arguments[1], newArgs, true);
    }
    
}
