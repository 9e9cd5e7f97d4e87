/*
 * Attribute value characters with their source span, passed to the generator's value callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlAttributeValue extends XmlNode {
	public char[] chars;
	
	public XmlAttributeValue(int start, int stop, char[] chars) {
		super(start, stop);
		this.chars = chars;
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlAttributeValue(this);
	}
}
