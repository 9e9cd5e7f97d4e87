/*
 * Semantic error raised by XmlAnalyser, holding a source span plus the kind and parts read against
 * XmlErrorMessages. Most setters record the kind and throw the error itself; unknownXmlAttribute2
 * and missingXmlAttribute return it, so the caller writes the throw.
 */
package com.fenreren.xml.parser;

import com.fenreren.xml.nodes.XmlNode;

import ist.generic.error.MilitsaError;

public class XmlAnalyserError extends MilitsaError implements XmlErrorConstants {
	public int start, stop;

	public XmlAnalyserError(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	/**
	 * Takes the node's span, so the error covers the whole element or attribute.
	 */
	public XmlAnalyserError(XmlNode faultyElement) {
		this.start = faultyElement.start;
		this.stop = faultyElement.stop;
	}

	@Override
	public String[] getMessages() {
		return XmlErrorMessages.messages;
	}
	
	/**
	 * The expected tag becomes the single part, matching the \0 marker in this kind's message.
	 */
	public void expectedEndOfTag(char[] expectedTag) {
		this.kind = ExpectedEndOfElement;
		this.parts = new char[][] {expectedTag};
		throw this;
	}

	public void duplicateAttribute() {
		this.kind = DuplicateAttribute;
		throw this;
	}

	public void invalidDocumentRoot(char[] expectedRoot) {
		this.kind = InvalidDocumentRoot;
		this.parts = new char[][] {expectedRoot};
		throw this;
	}

	public void invalidNestedElement() {
		this.kind = InvalidNestedElement;
		throw this;
	}

	public void unknownXmlElement() {
		this.kind = UnknownXmlElement;
		throw this;
	}

	public void unknownXmlAttribute() {
		this.kind = UnknownXmlAttribute;
		throw this;
	}

	public XmlAnalyserError unknownXmlAttribute2() {
		this.kind = UnknownXmlAttribute;
		return this;
	}
	
	public XmlAnalyserError missingXmlAttribute(char[] missingAttribute) {
		this.kind = MissingXmlAttribute;
		this.parts = new char[][] {missingAttribute};
		return this;
	}
	
	public int startPosition() {
		return start;
	}

	public int stopPosition() {
		return stop;
	}
	

	public String outputName() {
		return "Xml Analyser Error"; //$NON-NLS-1$
	}
}
