package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class Echo extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        int length = arguments.length;
        // skip first argument (which is the name of the command)
        int i = 0;
        // Pre-increment starts at index 1; each argument is followed by a space, including the
        // last one.
        while (++i < length) {
            out.print(arguments[i]);
            out.print(' ');
        }
        // With no arguments this prints only an empty line.
        out.println();
    }
    
}
