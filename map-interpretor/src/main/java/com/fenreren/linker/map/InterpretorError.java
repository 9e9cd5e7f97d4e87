package com.fenreren.linker.map;

import com.fenreren.xml.nodes.XmlNode;

import ist.generic.error.MilitsaError;

/**
 * An error for the interpretor.
 */
public class InterpretorError extends MilitsaError implements ErrorMessagesConstants {

	/*
	 * Fields 
	 */
	
	/** The source of the error. **/
	public XmlNode source;
	
	/*
	 * Constructors
	 */
	
	public InterpretorError() {
		super();
	}
	
	public InterpretorError(XmlNode source) {
		super();
		this.source = source;
	}
	
	/*
	 * Error API.
	 */
	@Override
	public int startPosition() {
		// An error with no XML source has no position and reports -1 for both ends.
		return this.source == null ? -1 : this.source.start;
	}
	
	@Override
	public int stopPosition() {
		return this.source == null ? -1 : this.source.stop;
	}
	
	@Override
	public String[] getMessages() {
		// Every interpreter error shares one static message table indexed by kind.
		return ErrorMessages.messages;
	}
	
	@Override
	public String outputName() {
		return "MAP ERROR";
	}
	
	/* Error helpers */

	/**
	 * No provided map file.
	 * @return this
	 */
	public InterpretorError noMapFile() {
		// Each helper sets the kind and returns this, so an error can be built and added in a
		// single expression.
		this.kind = NoMapFile;
		return this;
	}

	/**
	 * The file \\0 could not be loaded.
	 * @param filename
	 * @return this
	 */
	public InterpretorError couldNotLoadFile(String filename) {
		this.kind = CouldNotLoadFile;
		// The filename fills the \0 slot; a null filename throws here.
		this.parts = new char[][] { filename.toCharArray() };
		return this;
	}
	
	/**
	 * The map file is invalid.
	 * @return this
	 */
	public InterpretorError badMapFile() {
		this.kind = BadMapFile;
		return this;
	}
	
	/**
	 * Bad number of argument. Expected at least X
	 * @param atLeast
	 * @return this
	 */
	public InterpretorError badNumberOfArgumentsExpectedAtLeast(int atLeast) {
		this.kind = BadNumberOfArgumentsExpectedAtLeast;
		// The number is turned into text so it can fill the \0 slot of the message.
		this.parts = new char[][] { Integer.toString(atLeast).toCharArray() };
		return this;
	}

	/**
	 * The graph named X already exists.
	 * @param name
	 * @return this
	 */
	public InterpretorError alreadyCreatedGraph(String name) {
		this.kind = AlreadyCreatedGraph;
		this.parts = new char[][] { name.toCharArray() };
		return this;
	}
	
	/**
	 * Unknown graph X.
	 * @param name
	 * @return this
	 */
	public InterpretorError unknownGraph(String name) {
		this.kind = UnknownGraph;
		this.parts = new char[][] { name.toCharArray() };
		return this;
	}
	
	/**
	 * Bad number of argument. Expected X
	 * @param expected number of argument
	 * @return this
	 */
	public InterpretorError badNumberOfArgumentsExpected(int expected) {
		this.kind = BadNumberOfArgumentsExpected;
		this.parts = new char[][] { Integer.toString(expected).toCharArray() };
		return this;
	}
	
	/**
	 * The file \\0 could not be written.
	 * @param filePath
	 * @return this
	 */
	public InterpretorError couldNotWriteFile(String filePath) {
		this.kind = CouldNotWriteFile;
		this.parts = new char[][] { filePath.toCharArray() };
		return this;
	}

}
