package com.fenreren.linker.folding.ast;

import com.fenreren.xml.nodes.XmlNode;

/**
 * A place in one of the loaded source files: the file's source index and the node of its parsed
 * text.
 */
public class Visitable extends Node {
    public XmlNode node;

    public Visitable( int sourceIndex, XmlNode node ) {
        this.sourceIndex = sourceIndex;
        this.node = node;
    }
}
