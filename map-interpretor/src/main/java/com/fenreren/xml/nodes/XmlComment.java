/*
 * Comment text held as element content with its span, dispatched to the generator's comment
 * callback.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;

public class XmlComment extends XmlContent {
	public char[] comment;

	public XmlComment(int start, int stop, char[] comment) {
		super(start, stop);
		this.comment = comment;
	}

	@Override
	public void generateUsing(XmlGenerator gen) {
		gen.generateXmlComment(this);
	}
}
