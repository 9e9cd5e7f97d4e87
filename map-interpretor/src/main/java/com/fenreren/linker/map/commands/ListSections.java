/*
 * Lists the sections targeted by the symbols of a graph, optionally filtered by a pattern. Each
 * line shows a section's input unit, dynamic size and image size, and the output ends with the
 * summed sizes.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.IBlock;
import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class ListSections extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        int lengthM1 = arguments.length - 1;
        // Accepts one or two words after the command: a graph name and an optional pattern, which
        // defaults to .* so that every section matches.
        if (lengthM1 > 2 || lengthM1 < 1) {
            throw new InterpretorError().badNumberOfArgumentsExpected(2);
        }
        IBlock[] blocks = context.listSections(arguments[1], arguments.length == 2 ? ".*" : arguments[2]);
        int length = blocks.length;
        StringBuffer sb = new StringBuffer();
        // The totals are int sums of the per-block sizes; for example, image sizes 8 and 24 print
        // Image size = 32.
        int totalDynamicSize = 0;
        int totalImageSize = 0;
        // Blocks are visited from last to first, so lines appear in the reverse of the order
        // listSections returns.
        int i = length;
        while (--i >= 0) {
            IBlock b = blocks[i];
            sb.append(b.getName());
            sb.append(" from ");
            sb.append(b.getInputUnit());
            sb.append(" (dynamicSize=");
            sb.append(b.getDynamicSize());
            sb.append(" imageSize=");
            sb.append(b.getImageSize());
            sb.append(")\n");
            totalDynamicSize = totalDynamicSize + b.getDynamicSize();
            totalImageSize = totalImageSize + b.getImageSize();
        }
        sb.append("Dynamic size = ");
        sb.append(totalDynamicSize);
        sb.append(" Image size = ");
        sb.append(totalImageSize);
        sb.append('\n');
        out.print(sb.toString());
    }
    
}
