/*
 * Same as CreateGraph: the second word names the graph and the later words are forwarded as
 * patterns, but false is passed as the third parameter.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class CreateGraphNoRec extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        // Needs a graph name and at least one pattern; with only a name, length minus one is 1 and
        // the error is thrown.
        if (arguments.length - 1 < 2) {
            throw new InterpretorError().badNumberOfArgumentsExpectedAtLeast(2);
        }
        String[] newArgs = new String[arguments.length - 2];
        System.arraycopy(arguments, 2, newArgs, 0, newArgs.length);
        context.createGraph(arguments[1], newArgs, false);
    }
    
}
