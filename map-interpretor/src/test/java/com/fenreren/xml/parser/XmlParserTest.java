/*
 * Checks XmlParser on map documents. Each parser gets a fresh symbol table, which MapSymbols and
 * the generator share with it. The analyser checks tags against the generator's descriptors. One
 * test parses a small map and feeds the result to the generator. Another writes an attribute
 * through XmlNodeCreator and reads it back. The last expects one error from each stage: the
 * scanner, the parser and the analyser, each at a given position.
 */
package com.fenreren.xml.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.fenreren.linker.map.ISymbol;
import com.fenreren.linker.map.MapFile;
import com.fenreren.linker.map.MapSymbols;
import com.fenreren.linker.map.XmlToMapFileGenerator;
import com.fenreren.xml.XmlNodeCreator;
import com.fenreren.xml.nodes.XmlAttribute;
import com.fenreren.xml.nodes.XmlDocument;
import com.militsa.tools.StateSymbolTable;

/**
 * The parser: a map file read through the generator's tags, and its three kinds of error.
 */
class XmlParserTest {
	XmlToMapFileGenerator gen;

	/**
	 * MapSymbols is initialized on the table before the generator is built. Without the
	 * generator's tags, the analyser would not know the map file's elements.
	 */
	XmlParser parser(String xml) {
		StateSymbolTable table = new StateSymbolTable();
		MapSymbols.initialize(table);
		gen = new XmlToMapFileGenerator(table);
		XmlParser parser = new XmlParser(table, xml.getBytes(StandardCharsets.UTF_8));
		parser.analyser.tagDescriptors = gen.getTags();
		return parser;
	}

	@Test
	void readsAMapFileForItsGenerator() {
		XmlDocument document = parser("<?xml version=\"1.0\"?>\n<!-- map -->\n<lscmap name=\"a&amp;b\">\n"
				+ " <inputUnit name=\"u.o\" id=\"u\"/>\n"
				+ " <symbol id=\"s\" name=\"f&#x24;1\" inputUnit=\"u\" value=\"0x10\" target=\"b\"/>\n"
				+ " <blockGroup name=\"G\" relocName=\"G\" startAddress=\"0\" relocStartAddress=\"0\" size=\"8\">\n"
				+ "  <block name=\".text\" id=\"b\" inputUnit=\"u\" startAddress=\"0x10\" relocStartAddress=\"0x10\" imageSize=\"4\" memSize=\"4\"/>\n"
				+ " </blockGroup>\n</lscmap>\n").parseXmlDocument();
		// &amp; in the attribute value is decoded to a single &.
		assertEquals("a&b", new String(document.root.attributes[0].value.chars));
		MapFile map = gen.generate(document);
		// The character reference &#x24; is decoded, so the symbol is found under f$1.
		ISymbol symbol = map.getSymbol("f$1");
		assertEquals(0x10, symbol.getAddress());
		// the symbol's target and the block share one interned id, so one block
		assertSame(map.blockGroups[0].getBlocks()[0], symbol.getBlock());
		assertEquals(".text", symbol.getBlock().getName());
	}

	@Test
	void writesAttributeValuesThatReadBackTheSame() {
		// Holds the characters that must be escaped in a quoted value, plus a character outside
		// the 16-bit range, stored as a surrogate pair.
		String value = "a<\"b\">\uD83D\uDE00";
		String xml = XmlNodeCreator.createXmlElement("lscmap".toCharArray(),
				new XmlAttribute[] { XmlNodeCreator.createAttribute("name".toCharArray(), value) }, null).toString();
		// <, > and " become entities, and the surrogate pair is written as one hexadecimal
		// character reference.
		assertEquals("<lscmap name=\"a&lt;&quot;b&quot;&gt;&#x1f600;\"/>", xml);
		assertEquals(value, new String(parser(xml).parseXmlDocument().root.attributes[0].value.chars));
	}

	@Test
	void reportsScanParseAndAnalyserErrors() {
		XmlScanException scan = assertThrows(XmlScanException.class,
				() -> parser("<lscmap name=\"x\">a &bad; b</lscmap>").parseXmlDocument());
		assertEquals(XmlErrorConstants.InvalidEntityReference, scan.kind);
		// A zero-based offset: the start tag takes offsets 0 to 16, then come a at 17, a space at
		// 18 and & at 19.
		assertEquals(19, scan.start);

		XmlParser parser = parser("<lscmap name=\"x\">\n  <range name \"R\"/>\n</lscmap>");
		ParseException parse = assertThrows(ParseException.class, parser::parseXmlDocument);
		assertEquals("Expecting :\t=", parse.getErrorMessage());
		assertEquals(2, parser.scanner.getLine());
		assertEquals(15, parser.scanner.getColumn());

		XmlAnalyserError analysis = assertThrows(XmlAnalyserError.class,
				() -> parser("<lscmap name=\"x\"><range name=\"R\" startAddress=\"0\" size=\"1\"></lscmap>").parseXmlDocument());
		assertEquals("Expected end of element range", analysis.getErrorMessage());
		// The start tags end at offset 58 and the closing tag's < and / come next, so 61 is where
		// the name lscmap starts, which doesn't match the open range.
		assertEquals(61, analysis.start);
	}
}
