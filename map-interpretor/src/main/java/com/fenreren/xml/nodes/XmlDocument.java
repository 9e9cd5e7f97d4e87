/*
 * Top of the tree: prolog, root element and a leading comment, which the constructor leaves null;
 * rendering goes through the generator's document callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlDocument extends XmlNode {
	public XmlProlog prolog;
	public XmlComment topComment;
	public XmlAbstractElement root;

	public XmlDocument(int start, int stop, XmlProlog prolog, XmlAbstractElement root) {
		super(start, stop);
		this.prolog = prolog;
		this.root = root;
	}

	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlDocument(this);
	}
}
