/*
 * Message text for each error kind, filled once when the class loads and shared by every
 * XmlAnalyserError through getMessages.
 */
package com.fenreren.xml.parser;

public class XmlErrorMessages implements XmlErrorConstants {
	public static String[] messages = new String[MaxMessages];
	static {
		messages[ExpectedChar] = "Expected \\0"; //$NON-NLS-1$
		messages[InvalidEntityReference] = "Invalid entity reference (&apos;, &quot;, &amp;, &gt;, &lt;, &shy;)"; //$NON-NLS-1$
		messages[ExpectedName] = "Expected a name"; //$NON-NLS-1$
		// The \0 marker appears in the kinds for which XmlAnalyserError sets one part: end of
		// element, document root and missing attribute.
		messages[ExpectedEndOfElement] = "Expected end of element \\0"; //$NON-NLS-1$
		messages[DuplicateAttribute] = "Duplicate attribute"; //$NON-NLS-1$
		messages[UnknownXmlElement] = "Unknown xml element"; //$NON-NLS-1$
		messages[InvalidDocumentRoot] = "Invalid document root (expected \\0)"; //$NON-NLS-1$
		messages[InvalidNestedElement] = "Invalid nested element"; //$NON-NLS-1$
		messages[UnknownXmlAttribute] = "Unknown xml attribute"; //$NON-NLS-1$
		messages[MissingXmlAttribute] = "Missing xml attribute: \\0"; //$NON-NLS-1$
	}
}
