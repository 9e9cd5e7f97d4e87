/*
 * Prints a fixed usage summary of the interpreter's commands to the given stream, ignoring both
 * the context and the arguments. Each entry is a dash-prefixed syntax line followed by a
 * tab-indented description.
 */
package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.MapFileInterpretor;

import java.io.PrintStream;

public class Help extends InterpretorCommand {
    
    @Override
    public void run(MapFileInterpretor context, String[] arguments, PrintStream out) {
        out.println("- createGraph graphName symbolRegExp ... section=regexp inputUnit=regexp range=regexp");
        out.println("\tRecursively create a graph of symbols from root symbols and sections described as regular expressions.");
        out.println("- createGraphNoRec symbolRegExp ... section=regexp inputUnit=regexp range=regexp");
        out.println("\tSimilar to the previous statement but only embeds declared symbols and sections (without recursive connections)");
        out.println("- removeGraph graphName");
        out.println("\tRemove the graph from memory.");
        out.println("- listGraphs");
        out.println("\tList all the created graphs in memory.");
        out.println("- listRanges");
        out.println("\tList all the memory ranges.");
        out.println("- listSymbols graphName");
        out.println("\tList all graph symbols.");
        out.println("- listPadding");
        out.println("\tList the padding of the application.");
        out.println("- listSections graphName");
        out.println("\tList all sections targeted by all symbols of the graph.");
        // The doubled backslashes are Java string escapes, so the output reads g1/\ ... /\ gn.
        out.println("- inter graphResult g1 ... gn");
        out.println("\tCreate graphResult as g1/\\ ... /\\ gn.");
        // Printed as g1\/ ... \/ gn after unescaping.
        out.println("- union graphResult g1 ... gn");
        out.println("\tCreate graphResult as g1\\/ ... \\/ gn.");
        // Printed as g1\ ... \ gn after unescaping.
        out.println("- substract graphResult g1 ... gn");
        out.println("\tCreate graphResult as g1\\ ... \\ gn.");
        out.println("- reportConnections graphName");
        out.println("\tPrint the graph connections.");
        // TotalSize also accepts section patterns between the command word and the final graph
        // name.
        out.println("- totalImageSize graphName");
        out.println("\tPrint the image size of the graph.");
        out.println("- totalDynamicSize graphName");
        out.println("\tPrint the dynamic size of the graph.");
        // The two accessPath entries match the two-word and three-word forms that AccessPaths
        // accepts: the first prints a temporary graph, the second stores a named one.
        out.println("- accessPath symbolName");
        out.println("\tPrint one of the path from a root symbol to this symbol. This is very useful to understand why a symbol is embedded.");
        out.println("- accessPath graphName symbolName");
        out.println("\tCreate graphName containing the path from a root symbol to this symbol.");
        out.println("- echo arguments");
        out.println("\tPrint raw text.");
        out.println("- exec commandFile");
        out.println("\tExecute the given commandFile. Path may be absolute or relative from current command file.");
        // Square brackets mark optional words; when they are absent, Export uses memory_map.csv as
        // the path and false as the private flag.
        out.println("- export fileFormat [filePath [includePrivateFlag]]");
        out.println("\tExport the memory map to a file of the given fileFormat to the given filePath. The default filePath is the current directory. If includePrivateFlag is set to 'true', graphs beginning with '$' are included.");
    }
    
}
