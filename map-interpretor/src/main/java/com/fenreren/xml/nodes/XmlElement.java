/*
 * An element with start and end tags; its contents array is left null by the constructor.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlElement extends XmlAbstractElement {
	public XmlContent[] contents;
	
	public XmlElement(int start, int stop, char[] elementName, XmlAttribute[] attributes) {
		super(start, stop, elementName, attributes);
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlElement(this);
	}
}
