package com.fenreren.linker.map.commands;

import com.fenreren.linker.map.InterpretorError;
import com.fenreren.linker.map.MapFileInterpretor;
import com.fenreren.linker.map.export.FileFormat;
import com.fenreren.linker.map.export.MemoryMapExporter;
import com.fenreren.linker.map.export.MemoryMapExporterFactory;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Implementation of the {@code export} command of the MAP file interpreter.
 */
public class Export extends InterpretorCommand {
    
    /**
     * Command keyword by which the interpreter dispatches to this class.
     */
    public static final String NAME = "export";
    
    private static final String DEFAULT_DESTINATION = "memory_map.csv";
    /**
     * Argument indexes count the command name as 0, so the format is at 1, destination at 2 and
     * the private flag at 3.
     */
    private static final int FORMAT_ARG_NUMBER = 1;
    private static final int DESTINATION_ARG_NUMBER = FORMAT_ARG_NUMBER+1;
    private static final int PRIVATE_ARG_NUMBER = DESTINATION_ARG_NUMBER+1;
    
    @Override
    public void run(MapFileInterpretor interpreter, String[] args, PrintStream out) {
        // Check for missing arguments
        if (args.length<2) {
            // Only the format is required; destination and private flag fall back to defaults.
            throw new InterpretorError().badNumberOfArgumentsExpectedAtLeast(FORMAT_ARG_NUMBER);
        }
        // Get info from the command arguments
        FileFormat fileFormat = getFileFormat(args);
        boolean includePrivateGraphs = getPrivateLabelFlag(args);
        File destination = getDestinationFile(args);
        // Generate file
        run(interpreter, fileFormat, includePrivateGraphs, destination);
    }
    
    /**
     * Also callable directly without parsing command-line strings.
     */
    public void run(MapFileInterpretor interpreter, FileFormat fileFormat, boolean includePrivateLabels, File destination) {
        MemoryMapExporter exporter = MemoryMapExporterFactory.getExporter(interpreter, fileFormat, includePrivateLabels);
        try {
            exporter.exportTo(destination);
            // Reported only at verbosity level 1 or higher, after a successful write.
            interpreter.verbose(1, "Successfully generated: "+destination.getAbsolutePath());
        }
        catch (IOException e) {
            // The IOException is swapped for an interpreter error that names the absolute path.
            throw new InterpretorError().couldNotWriteFile(destination.getAbsolutePath());
        }
    }
    
    /**
     * Get the {@link FileFormat} defined in the argument list. If the format is not found, an {@link IllegalArgumentException} will be thrown.
     * @param args the argument list
     * @return the {@link FileFormat} defined in the argument list
     * @throws IllegalArgumentException if the first argument is not a valid file format
     */
    private FileFormat getFileFormat(String[] args) {
        String formatString = args[FORMAT_ARG_NUMBER];

        try {
            return FileFormat.fromString(formatString);
        } catch (IllegalArgumentException e) {
            // Rethrown with a message naming the bad format string given by the user.
            throw new IllegalArgumentException(formatString  + " is not a valid file format");
        }
    }
    
    /**
     * Get the {@link File} object where the memory map will be exported. Defaults to {@code memory_map.csv}.
     * @param arguments the argument list
     * @return the {@link File} to write
     */
    protected File getDestinationFile(String[] arguments) {
        File dest = null;
        // A destination exists only when the array holds at least three entries, for example
        // "export csv out.csv".
        if (arguments.length >= DESTINATION_ARG_NUMBER+1) {
            String path = arguments[DESTINATION_ARG_NUMBER];
            dest = new File(path);
        }
        else {
            // A relative path, so it resolves against the process working directory.
            dest = new File(DEFAULT_DESTINATION);
        }
        return dest;
    }

    /**
     * Get the private graph flag from the argument list. Default to {@code false}.
     * @param arguments the argument list
     * @return the private graph flag
     */
    private boolean getPrivateLabelFlag(String[] arguments) {
        // Boolean.parseBoolean gives true only for "true" in any case; any other text means false.
        return arguments.length >= PRIVATE_ARG_NUMBER+1 ? Boolean.parseBoolean(arguments[PRIVATE_ARG_NUMBER]) : false;
    }
    
}
