package ist.generic.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The faulty line and its carets, on the first line, a middle line and the last line (CRLF and
 * no final terminator), as the errors of a bad map file are printed.
 */
class MilitsaErrorHandlerTest {
	@Test
	void findsTheFaultyLine() {
		MilitsaErrorHandler handler = new MilitsaErrorHandler();
		char[] source = "ab\r\ncdef\r\ngh".toCharArray();
		assertEquals("(line 1 of f)\nab\n ^", handler.faultyPieceOfCode(1, 1, source, "f"));
		assertEquals("(line 2 of f)\ncdef\n ^^", handler.faultyPieceOfCode(5, 6, source, "f"));
		assertEquals("(line 2 of f)\ncdef\n^", handler.faultyPieceOfCode(4, 4, source, "f"));
		assertEquals("(line 3 of f)\ngh\n^^", handler.faultyPieceOfCode(10, 11, source, "f"));
		assertEquals(3, handler.oneBasedLine(source, 10));
	}
}
