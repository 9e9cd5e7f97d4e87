/*
 * Error kind codes 0 to 9 that index XmlErrorMessages.messages; MaxMessages, 10, sizes that table.
 */
package com.fenreren.xml.parser;

public interface XmlErrorConstants {
	final public static int
		ExpectedChar = 0,
		InvalidEntityReference = 1,
		ExpectedName = 2,
		ExpectedEndOfElement = 3,
		DuplicateAttribute = 4,
		UnknownXmlElement = 5,
		InvalidDocumentRoot = 6,
		InvalidNestedElement = 7,
		UnknownXmlAttribute = 8,
		MissingXmlAttribute = 9,
		MaxMessages = 10;
}
