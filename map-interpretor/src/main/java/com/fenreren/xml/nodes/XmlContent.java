/*
 * Common type for anything that can sit in an element's contents array.
 */
package com.fenreren.xml.nodes;

public abstract class XmlContent extends XmlNode {
	public XmlContent(int start, int stop) {
		super(start, stop);
	}
}
