package com.fenreren.xml;

import com.fenreren.xml.nodes.XmlAbstractElement;
import com.fenreren.xml.nodes.XmlAttribute;
import com.fenreren.xml.nodes.XmlAttributeValue;
import com.fenreren.xml.nodes.XmlComment;
import com.fenreren.xml.nodes.XmlContent;
import com.fenreren.xml.nodes.XmlDeclaration;
import com.fenreren.xml.nodes.XmlDocument;
import com.fenreren.xml.nodes.XmlElement;
import com.fenreren.xml.nodes.XmlEmptyElement;
import com.fenreren.xml.nodes.XmlProlog;

/**
 * Factory of XML nodes.
 * String and char[] attribute values are stored as given; the generator escapes them at output.
 *
 */
public class XmlNodeCreator {

	/** Often used shared array if no attributes. */
	public static XmlAttribute[] NoAttributes = new XmlAttribute[0];

	/**
	 * Creates a new XML document.
	 *
	 * @param prolog the prolog
	 * @param root the root element
	 * @return the xml document
	 */
	public static XmlDocument createXmlDocument(XmlProlog prolog, XmlAbstractElement root) {
        // Nodes built here are not parsed from text, so their two position arguments are zero.
        return new XmlDocument(0, 0, prolog, root);
	}

	/**
	 * Creates a new XML attribute.
	 *
	 * @param name the attribute name as char array
	 * @param value the attribute value
	 * @return the xml attribute
	 */
	public static XmlAttribute createAttribute(char[] name, String value) {
		// The value is stored raw, as the parser stores it: the generator escapes it once at output.
		return new XmlAttribute(0,0, name, new XmlAttributeValue(0,0,value.toCharArray()));
	}

	/**
	 * Creates a new attribute.
	 *
	 * @param name the name
	 * @param value the value
	 * @return the xml attribute
	 */
	public static XmlAttribute createAttribute(char[] name, char[] value) {
		return new XmlAttribute(0,0, name, new XmlAttributeValue(0,0,value));
	}
	
	/**
	 * Creates a new attribute.
	 *
	 * @param name the name
	 * @param value an int that will be converted to a String value
	 * @return the xml attribute
	 */
	public static XmlAttribute createAttribute(char[] name, int value) {
		// Digits and a leading minus need no escaping, so the converted chars are stored as they
		// are.
		return new XmlAttribute(0, 0, name, new XmlAttributeValue(0, 0, String.valueOf(value).toCharArray()));
	}

	/**
	 * Creates a new attribute.
	 *
	 * @param name the name
	 * @param value a long that will be converted to a String value
	 * @return the xml attribute
	 */
	public static XmlAttribute createAttribute(char[] name, long value) {
		return new XmlAttribute(0, 0, name, new XmlAttributeValue(0, 0, String.valueOf(value).toCharArray()));
	}

	/**
	 * Creates a new XML element.
	 *
	 * @param name the name as char array
	 * @param attrs the attributes
	 * @param contents the contents
	 * @return the xml abstract element
	 */
	public static XmlAbstractElement createXmlElement(char[] name, XmlAttribute[] attrs, XmlContent[] contents) {
		// A null or empty contents array yields an empty element written as a self-closing tag,
		// not an element with no children.
		if (contents != null && contents.length > 0) {
			XmlElement el = createXmlElement(name, attrs);
			el.contents = contents;
			return el;
		} else 
			return createXmlEmptyElement(name, attrs);
	}


	/**
	 * Creates a new XML element.
	 *
	 * @param name the name
	 * @param attrs the attributes
	 * @return the xml element
	 */
	public static XmlElement createXmlElement(char[] name, XmlAttribute[] attrs) {
        return new XmlElement(0,0,name,attrs);
	}
	
	/**
	 * Creates a new XML element without contents.
	 *
	 * @param name the name as char array
	 * @param attrList the attributes list
	 * @return the xml empty element
	 */
	public static XmlEmptyElement createXmlEmptyElement(char[] name, XmlAttribute[] attrList) {
        return new XmlEmptyElement(0,0,name,attrList);
	}


	/**
	 * Creates a new XML comment.
	 *
	 * @param string the string of this comment.
	 * @return the xml comment.
	 */
	public static XmlComment createXmlComment(String string) {
		return createXmlComment(string.toCharArray());
	}

	/**
	 * Creates a new XML comment with char array.
	 *
	 * @param charArray the array of this comment
	 * @return the xml comment
	 */
	public static XmlComment createXmlComment(char[] charArray) {
        return new XmlComment(0,0,charArray);
	}
	
	/**
	 * Gets the chars to generate as an attribute value inside
	 * an xml document.
	 *
	 * @param value the raw value
	 * @return the xml attribute chars
	 */
	public static char[] getAttributeChars(char[] value) {
		// The output starts the size of the input and grows only when an entity is written, so an
		// input with no special chars gives an array of equal length.
		final int valueLength = value.length;
		int xmlStringLength = valueLength;
        char[] xmlString = new char[xmlStringLength];
        int xPtr = -1;
        // xPtr is the index of the last char written, so xPtr + 1 is the count to keep when the
        // buffer is grown.
        for (int i = -1; ++i < valueLength;) {
            final char currentChar = value[i];
            switch(currentChar){
                case '<':
                    // grow the buffer for the 3 extra chars of the entity
                    xmlStringLength += 3;
                    // Each '<' becomes four chars, three more than it takes; e.g. "a<b" of length
                    // 3 becomes "a&lt;b" of length 6.
                    System.arraycopy(xmlString, 0, xmlString = new char[xmlStringLength], 0, xPtr + 1);
                    xmlString[++xPtr] = '&';
                    xmlString[++xPtr] = 'l';
                    xmlString[++xPtr] = 't';
                    xmlString[++xPtr] = ';';
                    break;
                case '>':
                    xmlStringLength += 3;
                    System.arraycopy(xmlString, 0, xmlString = new char[xmlStringLength], 0, xPtr + 1);
                    xmlString[++xPtr] = '&';
                    xmlString[++xPtr] = 'g';
                    xmlString[++xPtr] = 't';
                    xmlString[++xPtr] = ';';
                    break;
                case '"':
                    // A quote becomes six chars, five more than it takes.
                    xmlStringLength += 5;
                    System.arraycopy(xmlString, 0, xmlString = new char[xmlStringLength], 0, xPtr + 1);
                    xmlString[++xPtr] = '&';
                    xmlString[++xPtr] = 'q';
                    xmlString[++xPtr] = 'u';
                    xmlString[++xPtr] = 'o';
                    xmlString[++xPtr] = 't';
                    xmlString[++xPtr] = ';';
                    break;
                default:
                    xPtr++;
                    xmlString[xPtr] = currentChar;
                    break;
            }
        }
		// Only '<', '>' and '"' are replaced; an '&' in the value is kept as it is.
		return xmlString;
	}

    /**
	 * Creates a new prolog node for a document.
	 * @param attributes define inside prolog
	 * @return the xml prolog
	 */
	public static XmlProlog createProlog(XmlAttribute[] attributes) {
		// Nodes built for a prolog use -1 as their positions, unlike other factory nodes, which
		// use zero.
		return new XmlProlog(-1,-1,new XmlDeclaration(-1,-1,attributes));
	}
	
	
	
}
