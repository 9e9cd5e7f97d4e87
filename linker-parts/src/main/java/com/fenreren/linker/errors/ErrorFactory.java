package com.fenreren.linker.errors;

import ist.generic.error.MilitsaError;

/**
 * An error of the linker about its files, placed from start to end in the file that names the
 * faulty one, or nowhere. Each report method sets the kind and parts and returns this error.
 */
public class ErrorFactory extends MilitsaError {
	public static final int CannotReadFile = 0;

	public static final String[] messages = {
		"Cannot read file \\0", //$NON-NLS-1$
	};

	public int start, end;

	public ErrorFactory() {
		this(-1, -1);
	}

	public ErrorFactory(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public ErrorFactory cannotReadFile(String path) {
		kind = CannotReadFile;
		parts = new char[][] {path.toCharArray()};
		return this;
	}

	@Override
	public String[] getMessages() {
		return messages;
	}

	@Override
	public int startPosition() {
		return start;
	}

	@Override
	public int stopPosition() {
		return end;
	}
}
