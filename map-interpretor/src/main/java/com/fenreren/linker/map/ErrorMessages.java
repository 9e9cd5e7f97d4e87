/*
 * Fills a static text table indexed by the ErrorMessagesConstants identifiers; InterpretorError
 * hands back this table, and its kind field selects the entry.
 */
package com.fenreren.linker.map;

/**
 * The error messages.
 */
public class ErrorMessages implements ErrorMessagesConstants {
	
	/*
	 * Fields 
	 */
	
	/** The messages. **/
	public static String[] messages = new String[ErrorMessagesConstants.MaxMessages];
	
	static {
		messages[NoMapFile] = "No provided map file.";
		// The \\0 marker stands for the first of the error's parts, which couldNotLoadFile sets to
		// the file name.
		messages[CouldNotLoadFile] = "The file \\0 could not be loaded.";
		messages[BadMapFile] = "The map file is invalid.";
		messages[InternalLimits] = "Internal map file interpretor error. Please contact your vendor.";
		messages[BadNumberOfArgumentsExpectedAtLeast] = "Bad number of arguments. Expected at least \\0.";
		messages[AlreadyCreatedGraph] = "Graph \\0 already exists.";
		messages[UnknownGraph] = "Unknown graph named \\0.";
		// Index 0 is unused.
		messages[BadNumberOfArgumentsExpected] = "Bad number of arguments. Expected \\0.";
		// The table holds MaxMessages (10) slots, so identifiers 1 to 9 all fit.
		messages[CouldNotWriteFile] = "The file \\0 could not be written.";
	}

}
