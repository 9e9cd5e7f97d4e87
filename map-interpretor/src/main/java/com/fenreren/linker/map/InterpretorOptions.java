/*
 * Parses the interpretor's command line: -commandFile and -exportCSVFile each take one argument,
 * -sanityCheck is accepted without setting anything, and any other argument becomes the map file.
 * getMapFileData and getCommandLine then read those files fully into memory; on failure they add
 * an InterpretorError to the given handler and return null.
 */
package com.fenreren.linker.map;

import com.militsa.tools.Bytes;

import ist.generic.Options;
import ist.generic.error.MilitsaErrorHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

public class InterpretorOptions extends Options {

	/*
	 * Fields
	 */
	
	/** The map file. **/
	public File mapFile;
	
	/** The command file (if any). **/
	public File commandFile;
	
	/**
	 * Stays null unless -exportCSVFile is given.
	 */
	public File exportCSVFile;
	
	/*
	 * Overriding options 
	 */
	
	@Override
	public boolean setNoArgumentOption(String option) {
		
		// Recognized, but no field records it.
		if (option.equals("-sanityCheck")) {
			return true;
		}
		
		
		return false;
	}
	
	@Override
	public boolean setOneArgumentOption(String option, String argument) {
		
		if (option.equals("-commandFile")) {
			this.commandFile = new File(argument);
			return true;
		}

		if (option.equals("-exportCSVFile")) {
			this.exportCSVFile = new File(argument);
			return true;
		}
		
		return false;
	}
	
	@Override
	public void unknownOption(String arg) {
		// Each call replaces the previous value, so with arguments "a.map b.map" the map file is
		// b.map.
		this.mapFile = new File(arg);
	}
	
	@Override
	public void printUsage(PrintStream out) {
		out.println(MapFileInterpretor.class.getName()+" [options] mapFilename");
		out.println("-commandFile file\n\tThe optional input command file. By default the interpretor runs on standard input");
		out.println("-exportCSVFile file\n\tExport the result into a CSV file.");
	}
	
	/*
	 * Helpers
	 */
	
	public byte[] getMapFileData(MilitsaErrorHandler errorHandler) {
		byte[] mapFileData = null;
		
		// A missing map file is an error, unlike a missing command file.
		if (this.mapFile == null) {
			errorHandler.add(new InterpretorError().noMapFile());
			return null;
		}
		
		mapFileData = Bytes.loadFromFilename(this.mapFile.getAbsolutePath());
		if (mapFileData == null) {
			errorHandler.add(new InterpretorError().couldNotLoadFile(this.mapFile.getAbsolutePath()));
			return null;
		}
		
		return mapFileData;
	}

	public InputStream getCommandLine(MilitsaErrorHandler errorHandler) {
		// Null without an error means no command file was set, which the usage text describes as
		// the standard-input default.
		if (this.commandFile == null) {
			return null;
		}
		byte[] commandFileData = Bytes.loadFromFilename(this.commandFile.getAbsolutePath());
		if (commandFileData == null) {
			errorHandler.add(new InterpretorError().couldNotLoadFile(this.commandFile.getAbsolutePath()));
			return null;
		}
		// The whole file is read at once and served from memory.
		return new ByteArrayInputStream(commandFileData);
	}
	
}
