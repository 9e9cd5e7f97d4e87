/*
 * Integer codes for the ten token kinds, 0 to 9; Aliases lists their display names in the same
 * order.
 */
package com.fenreren.xml.parser;

public interface TerminalSymbols {

	public final static int
	TokenTypeComment = 0,
	TokenTypeEOF = 1,
	TokenTypeStartXmlDecl = 2,
	TokenTypeEndXmlDecl = 3,
	TokenTypeStartElementName = 4,
	TokenTypeGT = 5,
	TokenTypeEndElementName = 6,
	TokenTypeEndEmptyElement = 7,
	TokenTypeCharData = 8,
	TokenTypeEQ = 9;
}
