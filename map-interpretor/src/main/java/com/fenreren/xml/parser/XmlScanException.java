package com.fenreren.xml.parser;

import ist.generic.error.MilitsaError;

/**
 * A lexical error of the XML source: kind is ExpectedChar, InvalidEntityReference or ExpectedName,
 * and start and stop give its range in the source.
 */
public class XmlScanException extends MilitsaError implements XmlErrorConstants {
	public int start, stop;
	/** One-based line and column of the error, for callers that take them from the scanner */
	public int line, column;

	public XmlScanException(int kind, int start, int stop, char[]... parts) {
		this.kind = kind;
		this.start = start;
		this.stop = stop;
		this.parts = parts;
	}

	@Override
	public String[] getMessages() {
		return XmlErrorMessages.messages;
	}

	public int startPosition() {
		return start;
	}

	public int stopPosition() {
		return stop;
	}

	public String outputName() {
		return "Xml Scanner Error"; //$NON-NLS-1$
	}
}
