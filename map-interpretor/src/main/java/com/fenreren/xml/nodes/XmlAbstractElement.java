/*
 * Base of both element kinds: the tag name, the attributes as parsed, and the order XmlAnalyser
 * puts them in.
 */
package com.fenreren.xml.nodes;

public abstract class XmlAbstractElement extends XmlContent {
	public char[] elementName;
	public XmlAttribute[] attributes;
	public XmlAttribute[] sortedAttributes;
	
	public XmlAbstractElement(int start, int stop, char[] elementName, XmlAttribute[] attributes) {
		super(start, stop);
		this.elementName = elementName;
		// Null becomes an empty array so the attribute checks can read its length directly.
		if (attributes == null) attributes = new XmlAttribute[0];
		this.attributes = attributes;
	}
}
