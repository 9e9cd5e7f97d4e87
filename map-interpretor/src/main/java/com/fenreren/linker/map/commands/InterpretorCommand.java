package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

/**
 * Abstract definition of the command line of the {@link MapFileInterpretor}.
 */
public abstract class InterpretorCommand {
    
    /**
     * Run the action of this command.
     * @param context context of the interpretor.
     * @param arguments computed arguments of this action.
     * @param out output stream.
     */
    public abstract void run(MapFileInterpretor context, String[] arguments, PrintStream out);
    
}
