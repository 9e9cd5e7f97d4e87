package com.fenreren.xml.parser;

import com.fenreren.xml.nodes.XMLConstants;
import com.militsa.tools.StateSymbolTable;

/**
 * Cuts the source into the tokens of TerminalSymbols. Inside a tag it also gives attribute names
 * (TokenTypeName) and quoted attribute values (TokenTypeValue). Names and values are interned in
 * the symbol table; chars holds the name, value, comment or character data of the last token.
 * Character data made only of blanks is skipped.
 */
public class XmlScanner implements TerminalSymbols, XmlErrorConstants, XMLConstants {
	public final static int
	TokenTypeName = 10,
	TokenTypeValue = 11;

	public char[] source;
	public char[] chars;
	private final StateSymbolTable symbolTable;
	private int position, tokenStart, tokenStop;
	private boolean insideTag;
	private char[] buffer = new char[64];
	private int bufferLength;

	public XmlScanner(StateSymbolTable symbolTable, char[] source) {
		this.symbolTable = symbolTable;
		this.source = source;
	}

	/** Position of the first char of the current token. **/
	public int start() {
		return tokenStart;
	}

	/** Position of the last char of the current token. **/
	public int stop() {
		return tokenStop;
	}

	/** One-based line of the current token. **/
	public int getLine() {
		int line = 1;
		for (int i = tokenStart; --i >= 0;)
			if (source[i] == '\n') line++;
		return line;
	}

	/** One-based column of the current token. **/
	public int getColumn() {
		int i = tokenStart;
		while (i > 0 && source[i - 1] != '\n') i--;
		return tokenStart - i + 1;
	}

	public int nextToken() {
		char[] source = this.source;
		int length = source.length;
		if (insideTag)
			while (position < length && isBlank(source[position])) position++;
		int start = tokenStart = tokenStop = position;
		if (position >= length)
			return TokenTypeEOF;
		char c = source[position];
		if (insideTag) {
			switch (c) {
			case '>':
				insideTag = false;
				position++;
				return TokenTypeGT;
			case '=':
				position++;
				return TokenTypeEQ;
			case '/':
			case '?':
				expect(start + 1, '>');
				insideTag = false;
				return c == '/' ? TokenTypeEndEmptyElement : TokenTypeEndXmlDecl;
			case '"':
			case '\'':
				return value(c);
			default:
				name(start);
				return TokenTypeName;
			}
		}
		if (c != LT)
			return charData();
		if (startsWith(start, "<!--")) {
			int end = start + 4;
			while (!startsWith(end, "-->"))
				if (++end >= length)
					throw new XmlScanException(ExpectedChar, start, start + 3, "-->".toCharArray());
			System.arraycopy(source, start + 4, chars = new char[end - start - 4], 0, chars.length);
			position = end + 3;
			tokenStop = end + 2;
			return TokenTypeComment;
		}
		if (startsWith(start, "<?xml") && (start + 5 >= length || isBlank(source[start + 5]) || source[start + 5] == '?')) {
			position = start + 5;
			tokenStop = start + 4;
			insideTag = true;
			return TokenTypeStartXmlDecl;
		}
		if (startsWith(start, "</")) {
			name(start + 2);
			while (position < length && isBlank(source[position])) position++;
			expect(position, '>');
			// The token starts at the name, the position XmlAnalyser.popElement reports.
			tokenStart = start + 2;
			return TokenTypeEndElementName;
		}
		name(start + 1);
		tokenStart = start;
		insideTag = true;
		return TokenTypeStartElementName;
	}

	private boolean startsWith(int at, String text) {
		if (at + text.length() > source.length) return false;
		for (int i = text.length(); --i >= 0;)
			if (source[at + i] != text.charAt(i)) return false;
		return true;
	}

	/** Checks that source[at] is c and moves past it, so that the token ends there. **/
	private void expect(int at, char c) {
		if (at >= source.length || source[at] != c)
			throw new XmlScanException(ExpectedChar, at, at, new char[] {c});
		position = at + 1;
		tokenStop = at;
	}

	private void name(int at) {
		int end = at;
		if (at < source.length && isNameStart(source[at]))
			while (++end < source.length && (isNameStart(source[end]) || Character.isDigit(source[end]) || source[end] == '-' || source[end] == '.'));
		if (end == at)
			throw new XmlScanException(ExpectedName, at, at);
		chars = symbolTable.getCharArray(source, at, end - at);
		tokenStart = at;
		tokenStop = end - 1;
		position = end;
	}

	private int value(char quote) {
		int start = position++;
		bufferLength = 0;
		char c;
		while (true) {
			if (position >= source.length)
				throw new XmlScanException(ExpectedChar, start, start, new char[] {quote});
			if ((c = source[position]) == quote) break;
			append(c == AMP ? entity() : source[position++]);
		}
		tokenStop = position++;
		chars = symbolTable.getCharArray(buffer, 0, bufferLength);
		return TokenTypeValue;
	}

	private int charData() {
		bufferLength = 0;
		boolean blank = true;
		char c;
		while (position < source.length && (c = source[position]) != LT) {
			if (c == AMP) {
				c = entity();
				blank = false;
			} else {
				blank &= isBlank(c);
				position++;
			}
			append(c);
		}
		if (blank) return nextToken();
		System.arraycopy(buffer, 0, chars = new char[bufferLength], 0, bufferLength);
		tokenStop = position - 1;
		return TokenTypeCharData;
	}

	/** Reads the reference at position, one of XMLConstants' entities or a hexadecimal char. **/
	private char entity() {
		int start = position, end = start;
		while (++end < source.length && end - start < 10 && source[end] != ';');
		if (end < source.length && source[end] == ';') {
			position = end + 1;
			int from = start + 1, length = end - from;
			if (is(ESC_AMP, from, length)) return AMP;
			if (is(ESC_APOS, from, length)) return APOS;
			if (is(ESC_QUOT, from, length)) return QUOT;
			if (is(ESC_GT, from, length)) return GT;
			if (is(ESC_LT, from, length)) return LT;
			if (is(ESC_SHY, from, length)) return '\u00ad';
			if (length > 2 && source[from] == '#' && source[from + 1] == 'x')
				try {
					int code = Integer.parseInt(new String(source, from + 2, length - 2), 16);
					// A code point past the basic plane is a surrogate pair: the high char goes first.
					if (Character.isSupplementaryCodePoint(code)) {
						append(Character.highSurrogate(code));
						return Character.lowSurrogate(code);
					}
					return (char) code;
				} catch (NumberFormatException e) {
					// reported below
				}
		}
		throw new XmlScanException(InvalidEntityReference, start, Math.min(end, source.length - 1));
	}

	private boolean is(char[] name, int from, int length) {
		if (length != name.length) return false;
		for (int i = length; --i >= 0;)
			if (source[from + i] != name[i]) return false;
		return true;
	}

	private void append(char c) {
		if (bufferLength == buffer.length)
			System.arraycopy(buffer, 0, buffer = new char[bufferLength * 2], 0, bufferLength);
		buffer[bufferLength++] = c;
	}

	private static boolean isBlank(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	private static boolean isNameStart(char c) {
		return Character.isLetter(c) || c == '_' || c == ':';
	}
}
