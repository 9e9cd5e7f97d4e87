/*
 * Prints every memory range name from rangeNames, one per line; an empty array prints nothing.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class ListRanges extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        String[] ranges = context.rangeNames();
        int length = ranges.length;
        StringBuffer sb = new StringBuffer();
        int i = -1;
        while (++i < length) {
            sb.append(ranges[i]);
            sb.append('\n');
        }
        // Uses print, not println, because each name already ends with a newline.
        out.print(sb.toString());
    }
    
}
