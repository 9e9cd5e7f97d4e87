/*
 * Base class for commands whose output is one string. run checks that at least one word follows
 * the command name, then prints what the subclass's toStringRepresentation builds from the same
 * arguments.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public abstract class ToStringSymbolGraph extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        if (arguments.length - 1 < 1) {
            throw new InterpretorError().badNumberOfArgumentsExpectedAtLeast(1);
        }
        out.println(toStringRepresentation(context, arguments));
    }
    
    /**
     * Subclasses may read arguments[1] without a bounds check, because run has already made sure
     * it exists.
     */
    public abstract String toStringRepresentation(MapFileInterpretor context, String[] arguments);
    
}
