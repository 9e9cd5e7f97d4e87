/*
 * Handles inter: the second word names the result graph, and all remaining words are the graphs
 * the interpreter intersects.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class Intersection extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        // At least three words must follow the command: a result name plus two operand graphs.
        if (arguments.length - 1 < 3) {
            throw new InterpretorError().badNumberOfArgumentsExpected(3);
        }
        String[] newArgs = new String[arguments.length - 2];
        System.arraycopy(arguments, 2, newArgs, 0, newArgs.length);
        context.intersection(arguments[1], newArgs);
    }
    
}
