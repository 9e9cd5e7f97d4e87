/*
 * Text content between tags, kept raw and dispatched to the generator's char-data callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlCharData extends XmlContent implements XMLConstants {
	public char[] rawData;
	
	public XmlCharData(int start, int stop, char[] rawData) {
		super(start, stop);
		this.rawData = rawData;
	}
	
	/**
	 * Spans the whole array: for three characters, start is 0 and stop is 3.
	 */
	public XmlCharData(char[] rawData) {
		this(0, rawData.length, rawData);
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlCharData(this);
	}
}
