/*
 * The declaration's attributes, stored as passed with no null-to-empty step, sent to the
 * generator's declaration callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlDeclaration extends XmlNode {
	public XmlAttribute[] attributes;
	
	public XmlDeclaration(int start, int stop, XmlAttribute[] attributes) {
		super(start, stop);
		this.attributes = attributes;
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlDeclaration(this);
	}
}
