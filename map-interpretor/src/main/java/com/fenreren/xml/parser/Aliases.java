/*
 * Pairs each token constant name with its display name in TerminalSymbols order, so type t's
 * display name sits at index 2t+1.
 */
package com.fenreren.xml.parser;

public interface Aliases {
	public static final String[] allAliases =
	{
	"TokenTypeComment","Comment","TokenTypeEOF","EOF","TokenTypeStartXmlDecl","StartXmlDecl","TokenTypeEndXmlDecl","EndXmlDecl",
	"TokenTypeStartElementName","StartElementName","TokenTypeGT",">","TokenTypeEndElementName","EndElementName","TokenTypeEndEmptyElement",
	"EndEmptyElement","TokenTypeCharData","CharData","TokenTypeEQ","="}
	;
}
