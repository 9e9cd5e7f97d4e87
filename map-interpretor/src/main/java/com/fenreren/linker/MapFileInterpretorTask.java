/*
 * Ant task that passes its file attributes to a MapFileInterpretor, then initializes and runs it,
 * prints every collected error, and fails the build if any error was recorded.
 */
package com.fenreren.linker;

import com.fenreren.linker.map.MapFileInterpretor;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class MapFileInterpretorTask extends Task {
	
	/*
	 * Fields
	 */
	
	/** The interpretor. **/
	public MapFileInterpretor interpreter;
	
	public MapFileInterpretorTask() {
		this.interpreter = new MapFileInterpretor();
	}
	
	public void setMapFile(File file) {
		this.interpreter.setMapFile(file);
	}

	public void setCommandFile(File file) {
		this.interpreter.setCommandFile(file);
	}

	public void setExportCSVFile(File file) {
		this.interpreter.setExportCSVFile(file);
	}
	
	@Override
	public void execute() {
		
		this.interpreter.initialize();
		this.interpreter.run();
		
		// The error flag is read before printing, and the exception is thrown only after all
		// errors have been output.
		boolean hasError = this.interpreter.errorHandler.hasError();
		this.interpreter.errorHandler.outputError();
		if (hasError) {
			throw new BuildException("Ends with errors");
		}
	}
}
