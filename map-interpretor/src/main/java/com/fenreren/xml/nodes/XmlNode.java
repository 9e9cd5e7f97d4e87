/*
 * Root of the node tree: every node carries a source span and renders itself by calling its own
 * method on a generator.
 */
package com.fenreren.xml.nodes;

import com.fenreren.xml.XmlGenerator;
import com.fenreren.xml.XmlToStringGenerator;

public abstract class XmlNode {
	public int start, stop;
	
	public XmlNode(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}
	
	public abstract void generateUsing(XmlGenerator gen);
	
	/**
	 * Builds a fresh XmlToStringGenerator on each call, so the text reflects the node's current
	 * fields.
	 */
	public final String toString() {
		XmlToStringGenerator gen = new XmlToStringGenerator();
		generateUsing(gen);
		return gen.toString();
	}
}
