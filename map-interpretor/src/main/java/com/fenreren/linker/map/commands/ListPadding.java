/*
 * Reports the padding of each block group in the loaded map file, then a grand total. Each group's
 * getTotalPadding value is printed next to its start address and added to a long accumulator.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.BlockGroupDescription;
import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class ListPadding extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        BlockGroupDescription[] blockGroups = context.getMapFile().blockGroups;
        long totalPadding = 0;
        int length = blockGroups.length;
        StringBuffer sb = new StringBuffer();
        int i = -1;
        while (++i < length) {
            BlockGroupDescription group = blockGroups[i];
            long padding = group.getTotalPadding();
            sb.append("Group at ");
            sb.append(group.getStartAddressObj());
            sb.append(": ");
            sb.append(padding);
            sb.append(" bytes.");
            sb.append('\n');
            totalPadding = totalPadding + padding;
        }
        sb.append("Total padding = ");
        sb.append(totalPadding);
        sb.append(" bytes.");
        // For example, groups with 4 and 12 bytes give two group lines and then Total padding = 16
        // bytes; with no groups, only the total line with 0 appears.
        out.println(sb.toString());
    }
    
}
