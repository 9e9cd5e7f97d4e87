/*
 * Prolog holding an optional declaration, which the two-argument constructor leaves null;
 * rendering goes through the generator's prolog callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlProlog extends XmlNode {
	public XmlDeclaration declaration;
	
	public XmlProlog(int start, int end) {
		super(start, end);
	}
	
	public XmlProlog(int start, int end, XmlDeclaration declaration) {
		super(start, end);
		this.declaration = declaration;
	}
	
	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlProlog(this);
	}
}
