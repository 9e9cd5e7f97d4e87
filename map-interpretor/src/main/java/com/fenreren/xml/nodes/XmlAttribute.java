/*
 * A parsed name and value pair with its source span; generateUsing hands it to the generator's
 * attribute callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlAttribute extends XmlNode {
	public char[] name;
	public XmlAttributeValue value;
	
	public XmlAttribute(int start, int stop, char[] name, XmlAttributeValue value) {
		super(start, stop);
		this.name = name;
		this.value = value;
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlAttribute(this);
	}
}
