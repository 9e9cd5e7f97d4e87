/*
 * A self-closing element: name and attributes only, no contents, sent to the generator's
 * empty-element callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlEmptyElement extends XmlAbstractElement {
	public XmlEmptyElement(int start, int stop, char[] elementName, XmlAttribute[] attributes) {
		super(start, stop, elementName, attributes);
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlEmptyElement(this);
	}
}
