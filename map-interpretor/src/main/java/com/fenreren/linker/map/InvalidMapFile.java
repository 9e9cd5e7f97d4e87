/*
 * Checked exception for an unusable map file; getMessage joins the cause text with the file's
 * absolute path, e.g. "Invalid Map File: bad header (/abs/x.map)".
 */
package com.fenreren.linker.map;

import java.io.File;

public class InvalidMapFile extends Exception {
	/*
	 * Fields
	 */

	/** The original file. **/
	private final File file;
	
	private final String causeMessage;
	
	/*
	 * Initialization
	 */
	
	public InvalidMapFile(File original, String cause) {
		this.file = original;
		this.causeMessage = cause;
	}
	
	/*
	 * Accessors
	 */
	
	@Override
	public String getMessage() {
		return "Invalid Map File: " + this.causeMessage + " ("+this.file.getAbsolutePath()+")";
	}
}
