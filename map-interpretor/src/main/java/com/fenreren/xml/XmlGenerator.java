package com.fenreren.xml;

import com.fenreren.xml.nodes.XmlAttribute;
import com.fenreren.xml.nodes.XmlAttributeValue;
import com.fenreren.xml.nodes.XmlCharData;
import com.fenreren.xml.nodes.XmlComment;
import com.fenreren.xml.nodes.XmlContent;
import com.fenreren.xml.nodes.XmlDeclaration;
import com.fenreren.xml.nodes.XmlDocument;
import com.fenreren.xml.nodes.XmlElement;
import com.fenreren.xml.nodes.XmlEmptyElement;
import com.fenreren.xml.nodes.XmlProlog;

/**
 * The Class XmlGenerator.
 */
public abstract class XmlGenerator {

	/**
	 * Generate xml comment.
	 *
	 * @param xmlComment the node
	 */
	public abstract void generateXmlComment(XmlComment xmlComment);

	/**
	 * Generate xml char data.
	 *
	 * @param xmlCharData the node
	 */
	public abstract void generateXmlCharData(XmlCharData xmlCharData);

	/**
	 * Generate xml element.
	 *
	 * @param xmlElement the xml element
	 */
	public void generateXmlElement(XmlElement xmlElement) {
		// Only the children are visited here: this base version writes no start or end tag, so
		// subclasses must add those themselves.
		XmlContent[] contents = xmlElement.contents;
        // A null contents array means no children; an empty array gives the same result.
        if (contents == null) return;
		for (int i = -1, length = contents.length; ++i < length;)
			contents[i].generateUsing(this);
		
	}

	/**
	 * Generate xml document.
	 *
	 * @param xmlDocument the document node
	 */
	public void generateXmlDocument(XmlDocument xmlDocument) {
        // The prolog is optional, but the root must be present or this throws.
        if (xmlDocument.prolog != null) xmlDocument.prolog.generateUsing(this);
		xmlDocument.root.generateUsing(this);
		
	}


	/**
	 * Generate xml empty element.
	 *
	 * @param xmlEmptyElement the xml element
	 */
	public abstract void generateXmlEmptyElement(XmlEmptyElement xmlEmptyElement);


	/**
	 * Generate xml attribute.
	 *
	 * @param xmlAttribute the xml attribute
	 */
	public abstract void generateXmlAttribute(XmlAttribute xmlAttribute);

	/**
	 * Generate xml prolog.
	 *
	 * @param xmlProlog the xml prolog
	 */
	public abstract void generateXmlProlog(XmlProlog xmlProlog);

    /**
     * Generate xml attribute value.
     *
     * @param value the xml attribute value
     */
    public void generateXmlAttributeValue(XmlAttributeValue value) {}

    /**
     * Generate xml declaration.
     *
     * @param xmlDeclaration the xml declaration
     */
    public void generateXmlDeclaration(XmlDeclaration xmlDeclaration) {}

}
