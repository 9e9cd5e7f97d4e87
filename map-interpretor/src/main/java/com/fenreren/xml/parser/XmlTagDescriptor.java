package com.fenreren.xml.parser;

/**
 * What XmlAnalyser checks for one tag: its interned name, the tags it may hold and its attribute
 * names, each with a flag telling whether it may be left out.
 */
public class XmlTagDescriptor {
	public char[] name;
	public char[][] allowedSubTags;
	public char[][] allowedAttributes;
	public boolean[] optionalAttributes;

	public XmlTagDescriptor(char[] name, char[][] allowedSubTags, char[][] allowedAttributes, boolean[] optionalAttributes) {
		this.name = name;
		this.allowedSubTags = allowedSubTags;
		this.allowedAttributes = allowedAttributes;
		this.optionalAttributes = optionalAttributes;
	}
}
