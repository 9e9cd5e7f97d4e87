/*
 * Handles substract, which needs exactly three words after the command; they are passed in order
 * to the interpreter's substract call.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class Substract extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        if (arguments.length - 1 != 3) {
            throw new InterpretorError().badNumberOfArgumentsExpected(3);
        }
        context.substract(arguments[1], arguments[2], arguments[3]);
    }
    
}
