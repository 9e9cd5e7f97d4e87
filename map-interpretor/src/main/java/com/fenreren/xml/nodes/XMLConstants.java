/*
 * Entity names without the ampersand and semicolon, plus the delimiter characters that XML
 * escaping works with.
 */
package com.fenreren.xml.nodes;

public interface XMLConstants {
	public char[]
		ESC_AMP = new char[] {'a', 'm', 'p'},
		ESC_APOS = new char[] {'a', 'p', 'o', 's'},
		ESC_QUOT = new char[] {'q', 'u', 'o', 't'},
		ESC_GT = new char[] {'g', 't'},
		ESC_LT = new char[] {'l', 't'},
		ESC_SHY = new char[] {'s', 'h', 'y'},
		ESC_HEXA = new char[] {'#', 'x'};
	public char
		AMP = '&',
		APOS = '\'',
		QUOT = '"',
		GT = '>',
		LT = '<';
}
