package com.fenreren.linker.map;

/**
 * The error message identifiers.
 */
public interface ErrorMessagesConstants {
	
	/** No provided map file. **/
	int NoMapFile = 1;
	/** The file \\0 could not be loaded. **/
	int CouldNotLoadFile = 2;
	/** The map file is invalid. **/
	int BadMapFile = 3;
	/** Internal map file interpretor error. Please contact your vendor. **/
	int InternalLimits = 4;
	/** Bad number of arguments. Expected at least \\0. **/
	int BadNumberOfArgumentsExpectedAtLeast = 5;
	/** Graph \\0 already exists. **/
	int AlreadyCreatedGraph = 6;
	/** Unknown graph named \\0. **/
	int UnknownGraph = 7;
	/** Bad number of arguments. Expected \\0. **/
	int BadNumberOfArgumentsExpected = 8;
	/** The file \\0 could not be written. **/
	int CouldNotWriteFile = 9;

	/**
	 * Maximum number of messages.
	 */
	int MaxMessages = 10;
	
	
}
