/*
 * Prints the image size or dynamic size of a graph, chosen by the flag given at construction,
 * optionally restricted to section patterns.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class TotalSize extends InterpretorCommand {
    
    public TotalSize(boolean imageSize) {
        this.imageSize = imageSize;
    }
    
    public boolean imageSize;
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        if (arguments.length < 2) {
            throw new InterpretorError().badNumberOfArgumentsExpectedAtLeast(1);
        }
        int length = arguments.length;
        String[] sections = new String[length-2];
        // The graph name is always the last word, and any words between it and the command are
        // section patterns; for example, [cmd, .text, .data, g] gives sections [.text, .data] and
        // graph g.
        String graphName = arguments[length-1];
        int value = 0;
        if (sections.length != 0) {
            System.arraycopy(arguments, 1, sections, 0, sections.length);
            value = imageSize ? context.getGraphImageSize(graphName, sections) : context.getGraphDynamicSize(graphName, sections);
        }
        else {
            value = imageSize ? context.getGraphImageSize(graphName) : context.getGraphDynamicSize(graphName);
        }
        // A result of zero or less prints nothing.
        if (value > 0) {
            out.println(graphName+" = "+value+" bytes");
        }
    }
    
}
