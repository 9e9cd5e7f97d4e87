package com.fenreren.xml.parser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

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
import com.militsa.tools.StateSymbolTable;

/**
 * Recursive-descent parser of the XML of a map file, with one method per grammar symbol that
 * ParseException knows. Each element goes through the analyser when it is opened and closed.
 */
public class XmlParser implements TerminalSymbols {
	public XmlAnalyser analyser = new XmlAnalyser();
	public XmlScanner scanner;
	private int token;

	/** The bytes are read as UTF-8. **/
	public XmlParser(StateSymbolTable symbolTable, byte[] bytes) {
		scanner = new XmlScanner(symbolTable, new String(bytes, StandardCharsets.UTF_8).toCharArray());
	}

	/**
	 * Throws XmlScanException, ParseException or XmlAnalyserError on the first error.
	 */
	public XmlDocument parseXmlDocument() {
		XmlProlog prolog = null;
		if (next() == TokenTypeStartXmlDecl) {
			int start = scanner.start();
			XmlAttribute[] attributes = attributes();
			if (token != TokenTypeEndXmlDecl)
				throw expecting(alias(TokenTypeEndXmlDecl));
			prolog = new XmlProlog(start, scanner.stop(), new XmlDeclaration(start, scanner.stop(), attributes));
			next();
		}
		XmlComment topComment = null;
		for (; token == TokenTypeComment; next())
			if (topComment == null) topComment = comment();
		if (token != TokenTypeStartElementName)
			throw expecting("xmlDocument");
		XmlDocument document = new XmlDocument(0, scanner.source.length - 1, prolog, xmlElement());
		document.topComment = topComment;
		while (token == TokenTypeComment) next();
		if (token != TokenTypeEOF)
			throw expecting(alias(TokenTypeEOF));
		return document;
	}

	/**
	 * At a StartElementName token; returns at the token after the element. An empty tag gives an
	 * XmlElement without contents when its descriptor allows sub tags, since the generators handle
	 * such tags as elements.
	 */
	private XmlAbstractElement xmlElement() {
		int start = scanner.start();
		char[] name = scanner.chars;
		XmlAttribute[] attributes = attributes();
		if (token == TokenTypeEndEmptyElement) {
			XmlAbstractElement element;
			if (hasSubTags(name)) {
				XmlElement full = new XmlElement(start, scanner.stop(), name, attributes);
				full.contents = new XmlContent[0];
				element = full;
			} else
				element = new XmlEmptyElement(start, scanner.stop(), name, attributes);
			analyser.pushElement(element);
			analyser.popEmptyElement();
			next();
			return element;
		}
		if (token != TokenTypeGT)
			throw expecting("xmlElementEmptyOrNot");
		XmlElement element = new XmlElement(start, scanner.stop(), name, attributes);
		analyser.pushElement(element);
		element.contents = contents();
		analyser.popElement(scanner.start(), scanner.chars);
		element.stop = scanner.stop();
		next();
		return element;
	}

	/** Reads up to the EndElementName token. **/
	private XmlContent[] contents() {
		ArrayList<XmlContent> contents = new ArrayList<XmlContent>();
		next();
		while (true)
			switch (token) {
			case TokenTypeCharData:
				contents.add(new XmlCharData(scanner.start(), scanner.stop(), scanner.chars));
				next();
				break;
			case TokenTypeComment:
				contents.add(comment());
				next();
				break;
			case TokenTypeStartElementName:
				contents.add(xmlElement());
				break;
			case TokenTypeEndElementName:
				return contents.toArray(new XmlContent[contents.size()]);
			default:
				throw expecting("contents", alias(TokenTypeEndElementName));
			}
	}

	/** Reads the attributes of a tag and stops at the first token that is not one. **/
	private XmlAttribute[] attributes() {
		ArrayList<XmlAttribute> attributes = new ArrayList<XmlAttribute>();
		while (next() == XmlScanner.TokenTypeName) {
			int start = scanner.start();
			char[] name = scanner.chars;
			if (next() != TokenTypeEQ)
				throw expecting("attribute");
			if (next() != XmlScanner.TokenTypeValue)
				throw new XmlScanException(XmlErrorConstants.ExpectedChar, scanner.start(), scanner.start(), new char[] {'"'});
			XmlAttributeValue value = new XmlAttributeValue(scanner.start(), scanner.stop(), scanner.chars);
			attributes.add(new XmlAttribute(start, scanner.stop(), name, value));
		}
		return attributes.toArray(new XmlAttribute[attributes.size()]);
	}

	private XmlComment comment() {
		return new XmlComment(scanner.start(), scanner.stop(), scanner.chars);
	}

	private boolean hasSubTags(char[] name) {
		XmlTagDescriptor[] descriptors = analyser.tagDescriptors;
		if (descriptors != null)
			for (int i = descriptors.length; --i >= 0;)
				if (descriptors[i].name == name) return descriptors[i].allowedSubTags.length > 0;
		return false;
	}

	private int next() {
		return token = scanner.nextToken();
	}

	private static String alias(int tokenType) {
		return Aliases.allAliases[2 * tokenType + 1];
	}

	private ParseException expecting(String... symbols) {
		ParseException e = new ParseException(symbols);
		e.start = scanner.start();
		e.stop = scanner.stop();
		return e;
	}
}
