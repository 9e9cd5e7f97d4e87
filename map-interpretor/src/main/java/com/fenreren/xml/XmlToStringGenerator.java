package com.fenreren.xml;

import com.fenreren.xml.nodes.XMLConstants;
import com.fenreren.xml.nodes.XmlAbstractElement;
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
 * The Class to generate an XML representation of the subtree of an xml document.
 * XML Entities are used when needed to generate well-formed XML document.
 *
 */
public class XmlToStringGenerator extends XmlGenerator implements XMLConstants {
	

	/** The string buffer for generated XML document */
	protected StringBuffer sb = new StringBuffer();
	
	/**
	 * Current indentation depth; crTabPush and crTabPop must be called in pairs to keep it
	 * balanced.
	 */
	private int nbTabs;

    private final String lineSep;

    public XmlToStringGenerator(String lineSep) {
        this.lineSep = lineSep;
    }

    public XmlToStringGenerator() {
        // Defaults to the platform line separator, so output differs between systems unless a
        // separator is passed.
        this(System.getProperty("line.separator"));
    }


	
	/* (non-Javadoc)
	 * @see com.fenreren.xml.XmlGenerator#generateXmlAttribute(com.fenreren.xml.nodes.XmlAttribute)
	 */
	public void generateXmlAttribute(XmlAttribute node) {
		generateXmlChars(node.name,true);
		sb.append("=\"");
		generateXmlChars(node.value.chars,true);
		sb.append('"');
	}

	/* (non-Javadoc)
	 * @see com.fenreren.xml.XmlGenerator#generateXmlCharData(com.fenreren.xml.nodes.XmlCharData)
	 */
	public void generateXmlCharData(XmlCharData node) {
		generateXmlChars(node.rawData,false);
	}
	
	/* (non-Javadoc)
	 * @see com.fenreren.xml.XmlGenerator#generateXmlComment(com.fenreren.xml.nodes.XmlComment)
	 */
	public void generateXmlComment(XmlComment node) {
		sb.append("<!--").append(node.comment).append("-->");
		
	}

	
	/* (non-Javadoc)
	 * @see com.fenreren.xml.XmlGenerator#generateXmlDocument(com.fenreren.xml.nodes.XmlDocument)
	 */
	public void generateXmlDocument(XmlDocument node) {
		// Each document starts a new buffer, so calling toString afterwards returns only the last
		// document.
		sb = new StringBuffer();
        if (node.prolog != null) node.prolog.generateUsing(this);
        if (node.topComment != null) {
			node.topComment.generateUsing(this);
			crTab ();
		}
		node.root.generateUsing(this);
	}
	
	/**
	 * Visits an xml abstract element.
	 *
	 * @param node the xml element node
	 */
	private void xmlAbstractElement(XmlAbstractElement node) {
		sb.append('<');
		generateXmlChars(node.elementName, true);
		generateAttributes(node.attributes);
	}

	/**
	 * Generate attributes.
	 *
	 * @param attributes the attributes
	 */
	private void generateAttributes(XmlAttribute[] attributes) {
		for (int i = -1, length = attributes.length; ++i < length;) {
			sb.append(' ');
			attributes[i].generateUsing(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.fenreren.xml.XmlGenerator#generateXmlElement(com.fenreren.xml.nodes.XmlElement)
	 */
	public void generateXmlElement(XmlElement node) {
		xmlAbstractElement(node);
		sb.append('>');
		XmlContent[] contents = node.contents;
		if (contents != null && contents.length > 0) {
			crTabPush();
			for (int i = -1, length = contents.length; ++i < length;) {
				contents[i].generateUsing(this);
				// A line break goes between children but not after the last, since crTabPop writes
				// the one before the end tag.
				if (i < length - 1) crTab();
			}
			// Depth is reduced before the break so the end tag lines up with its start tag.
			crTabPop();
		}
		sb.append("</");
		generateXmlChars(node.elementName, true);
		sb.append('>');
	}

	/* (non-Javadoc)
	 * @see com.fenreren.xml.XmlGenerator#generateXmlProlog(com.fenreren.xml.nodes.XmlProlog)
	 */
	public void generateXmlProlog(XmlProlog node) {
		if (node.declaration != null) {
			node.declaration.generateUsing(this);
			crTab();
		}
	}
	

	
	public void generateXmlDeclaration(XmlDeclaration node) {
		sb.append("<?xml");
		generateAttributes(node.attributes);
		sb.append("?>");
	}

	/**
	 * Carriage return and tabs insertion.
	 */
	protected void crTab () {
		sb.append(lineSep);
		for (int i = nbTabs; --i >= 0;) sb.append('\t');
	}


	/**
	 * Push tabs number by 1.
	 */
	protected void pushTabs() {
		nbTabs++;
	}
	
	/**
	 * Pop tabs number by 1.
	 */
	protected void popTabs() {
		nbTabs--;
	}

	/**
	 * Push carriage return and tab.
	 */
	protected void crTabPush() {
		nbTabs++;
		crTab();
	}

	/**
	 * Pop carriage return and tab.
	 */
	protected void crTabPop() {
		nbTabs--;
		crTab();
	}

	/**
	 * Gets the content of the string buffer of this XML generator.
	 *
	 * @return the generated XML
	 */
	public String toString() { return sb.toString(); }

	public void generateXmlEmptyElement(XmlEmptyElement node) {
		xmlAbstractElement(node);
		sb.append("/>");
	}

	
	public void generateXmlAttributeValue(XmlAttributeValue value) {
		generateXmlChars(value.chars,true);
	}
	
	/**
	 * Generate the escaped content of a literal String.
	 *
	 * @param literalString the string to be converted
	 * @param insideTag tag marker
	 */
	public void generateXmlChars(char[] literalString, boolean insideTag) {
		StringBuffer sb = this.sb;
		char c;
		for (int i = -1, length = literalString.length; ++i < length;) {
			c = literalString[i];
	        switch(c) {
				case '<':
					sb.append('&').append(ESC_LT).append(';');
					break;
					
				case '>':
					sb.append('&').append(ESC_GT).append(';');
					break;
					
				case '\'':
					sb.append('&').append(ESC_APOS).append(';');
					break;
					
				case '"':
					// A double quote is escaped only inside tags, where attribute values are
					// quoted with it; in text it is written as is.
					if (insideTag) sb.append('&').append(ESC_QUOT).append(';');
					else sb.append(c);
					break;
					
				case '&':
					sb.append('&').append(ESC_AMP).append(';');
					break;
				default:
	        		// Control chars and any char outside printable ASCII become a hex char
	        		// reference, e.g. 0xE9 gives "e9" after ESC_HEXA; a surrogate pair gives one
	        		// reference to its code point.
	        		if (c < 0x20 || c >= 0x7f) {
	        			sb.append('&').append(ESC_HEXA);
						int code = Character.codePointAt(literalString, i);
						if (Character.isSupplementaryCodePoint(code)) i++;
						sb.append(Integer.toHexString(code));
						sb.append(";");
						
	        			
	        		} else
	        			sb.append(c);
					break;
	        }
		}
	}

		

}
