/*
 * Runs MapFileInterpretor as the command line does. Each test writes a command file into a
 * temporary folder and passes it with -commandFile and the example map. The batch helper captures
 * everything printed to System.out and returns it. Checks cover option errors, bad map files,
 * script handling, graph building, set operations, listings, printing, sizes, access paths and CSV
 * export. A command file that ends without exit makes the output end with the abrupt-exit line.
 */
package com.fenreren.linker.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The commands and options, run as the command line runs them: MapFileInterpretorBatch's
 * interpretor on the example map file, with a command file.
 */
class MapFileInterpretorBatchTest {
	/**
	 * An absolute path, so it stays valid whatever folder a script is resolved against.
	 */
	static final String MAP = new File("../example/app.map").getAbsolutePath();

	@TempDir
	Path dir;

	/** Runs the interpretor with these arguments and returns what it printed. **/
	static String batch(String... args) {
		// batchRun and verbose write to System.out, so it is swapped for a buffer; the finally
		// block restores it even when the run throws, so later tests keep their real output.
		PrintStream saved = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, so every println reaches the buffer before it is read.
		System.setOut(new PrintStream(bytes, true));
		try {
			new MapFileInterpretor().batchRun(args);
		} finally {
			System.setOut(saved);
		}
		return bytes.toString();
	}

	/**
	 * Always the same commands.txt in the test's folder; each call overwrites it.
	 */
	String run(String commands) throws Exception {
		Path file = dir.resolve("commands.txt");
		Files.writeString(file, commands);
		return batch("-commandFile", file.toString(), MAP);
	}

	@Test
	void loadsAndReportsBadMapFiles() throws Exception {
		// An empty command file runs nothing and only reports the abrupt end of the stream.
		assertEquals("Abrupt exit : stream closed\n", run(""));

		// The example map serves as the command file; the map argument points to a file that is
		// never created.
		String missing = batch("-commandFile", MAP, dir.resolve("none.map").toString());
		assertTrue(missing.contains("MAP ERROR") && missing.contains("none.map could not be loaded"), missing);

		Path bad = dir.resolve("bad.map");
		Files.writeString(bad, "<lscmap name=\"x\">\n  <range name=\"R\" size=\"1\"/>\n</lscmap>\n");
		String out = batch(bad.toString());
		assertTrue(out.contains("Missing xml attribute: startAddress"), out);
		assertTrue(out.contains("(line 2 of " + bad + ")\n  <range"), out);
		assertTrue(out.contains("  ^^^"), out);

		// The range tag is opened but never closed. Either the analyser's message or an
		// Xml-prefixed one is accepted, as long as a line is given.
		Files.writeString(bad, "<lscmap name=\"x\">\n<range name=\"R\" startAddress=\"0\" size=\"1\">\n</lscmap>\n");
		out = batch(bad.toString());
		assertTrue(out.contains("Expected end of element range") || out.contains("Xml"), out);
		assertTrue(out.contains("(line "), out);

		// Options.parse returns false with no arguments, so the usage is printed.
		assertTrue(batch().contains("-commandFile file"));
		// -commandFile is not a no-argument option and has no following value, so parse fails and
		// the usage is printed.
		assertTrue(batch("-commandFile").contains("-commandFile file"));
	}

	@Test
	void runsScripts() throws Exception {
		Path sub = Files.createDirectories(dir.resolve("my dir"));
		Files.writeString(sub.resolve("inner.txt"), "echo inner\n");
		Files.writeString(sub.resolve("outer.txt"), "echo outer\nexec inner.txt\necho back\n");
		// The comment line and the blank line print nothing, and the extra spaces between words
		// collapse, so echo prints each word followed by one space. The quoted path holds a space.
		// inner.txt is found next to outer.txt, not in the current folder. After exit nothing
		// runs, so neither "after" nor the abrupt-exit line appears.
		String out = run("# a comment\n\n  echo hello   world\nexec \"my dir/outer.txt\"\nfoo\nexec\nhelp\nexit\necho after\n");
		assertTrue(out.startsWith("hello world \nouter \ninner \nback \nBad command foo\n"
				+ "Error: Bad number of arguments. Expected 1.\n- createGraph"), out);
		assertFalse(out.contains("after") || out.contains("Abrupt"), out);
		// Without exit, the output ends with the abrupt-exit line right after the echoed text.
		assertTrue(run("echo x\n").endsWith("x \nAbrupt exit : stream closed\n"));
	}

	@Test
	void buildsGraphs() throws Exception {
		String out = run("createGraph g1 main\nlistSymbols g1\ncreateGraphNoRec g2 main\nlistSymbols g2\n"
				+ "createGraph g3 section=.text.* inputUnit=data.o\nlistSymbols g3\n"
				+ "createGraphNoRec g4 range=FLASH\nlistSymbols g4\ncreateGraph g5 SECTION_.rodata.anon\nlistSymbols g5\n"
				+ "createGraph r range=RAM\nlistSymbols r\nremoveGraph g1\nlistGraphs\nlistSymbols g9\n");
		// Each listSymbols prints names in alphabetical order and then a blank line. g1 follows
		// main's references and g2 does not, so g2 holds main alone. r, from the RAM range, holds
		// only counter.
		assertTrue(out.startsWith("counter\nhelper\nmain\ntable\n\nmain\n\n"
				+ "counter\nhelper\nmain\ntable\nunused\n\nSECTION_.rodata.anon\nhelper\nmain\ntable\nunused\n\n"
				+ "SECTION_.rodata.anon\n\ncounter\n\n"), out);
		// A missing graph is reported and the commands after it still run.
		assertTrue(out.contains("Error: Unknown graph named g9."), out);
		assertTrue(out.contains("g2\n") && !out.contains("g1\n"), out);
	}

	@Test
	void combinesGraphs() throws Exception {
		String out = run("createGraph a main\ncreateGraph b helper unused\n"
				+ "inter i a b\nlistSymbols i\nunion u a b\nlistSymbols u\nsubstract s a b\nlistSymbols s\n");
		// b holds helper, table and unused. The intersection keeps helper and table, the union has
		// all five, and a minus b leaves counter and main.
		assertEquals("helper\ntable\n\ncounter\nhelper\nmain\ntable\nunused\n\ncounter\nmain\n\nAbrupt exit : stream closed\n", out);
	}

	@Test
	void listsGraphsRangesSectionsAndPadding() throws Exception {
		String out = run("createGraph g helper\nlistGraphs\nlistRanges\nlistSections g\nlistSections g .*table\nlistPadding\n");
		assertTrue(out.startsWith("g\n"), out);
		assertTrue(out.contains("FLASH\n") && out.contains("RAM\n") && !out.contains("main"), out);
		assertTrue(out.contains(".text.helper from lib.o (dynamicSize=0 imageSize=32)\n"), out);
		// Each listSections ends with a total: helper's 32 bytes plus table's 16 give 48.
		assertTrue(out.contains("Dynamic size = 0 Image size = 48\n"), out);
		assertTrue(out.contains(".rodata.table from data.o (dynamicSize=0 imageSize=16)\nDynamic size = 0 Image size = 16\n"), out);
		// Padding is listed per group and summed: 4 + 8 = 12.
		assertTrue(out.contains("Group at 0x08000000: 4 bytes.\nGroup at 0x20000000: 8 bytes.\nTotal padding = 12 bytes."), out);
	}

	@Test
	void printsGraphs() throws Exception {
		String out = run("createGraph g main\nprintGraph g\nreportConnections g\n");
		// printGraph and reportConnections must print the same tree; each level adds one tab.
		String graph = "\n -> main\n\t -> counter\n\t -> helper\n\t\t -> table\n";
		assertEquals(graph + graph + "Abrupt exit : stream closed\n", out);
	}

	@Test
	void totalsSizes() throws Exception {
		String out = run("createGraph g main\ntotalImageSize g\ntotalDynamicSize g\ntotalImageSize RAM g\ntotalDynamicSize RAM g\n");
		// Four commands but three expected lines; for this graph the API test finds a RAM image
		// size of 0 and a RAM dynamic size of 8.
		assertEquals("g = 112 bytes\ng = 8 bytes\ng = 8 bytes\nAbrupt exit : stream closed\n", out);
	}

	@Test
	void findsAccessPaths() throws Exception {
		String out = run("accessPath table\naccessPaths counter\naccessPath p table\nlistSymbols p\nlistGraphs\n");
		// Access paths print the tree backwards, from the symbol to the ones that reach it. Only
		// the named form, accessPath p, leaves a graph behind, so listGraphs shows p alone.
		assertEquals("\n -> table\n\t -> helper\n\t\t -> main\n\n -> counter\n\t -> main\n"
				+ "helper\nmain\ntable\n\np\nAbrupt exit : stream closed\n", out);
	}

	@Test
	void exportsCsv() throws Exception {
		Path csv = dir.resolve("out.csv");
		// With the trailing true argument, the $tmp graph gets a row of its own.
		run("createGraph All main\ncreateGraph $tmp table\nexport csv " + csv + " true\n");
		assertEquals("Name,Image Size (Bytes),Dynamic Size (Bytes)\nAll,112,8\n$tmp,16,0\n", Files.readString(csv));
		// A file in a folder that doesn't exist can't be written, and xml is rejected as a format;
		// both are reported without stopping the run.
		String out = run("export csv " + dir.resolve("no/such/dir.csv") + "\nexport xml\n");
		assertTrue(out.contains("Error: The file ") && out.contains("could not be written."), out);
		assertTrue(out.contains("Error: xml is not a valid file format\n"), out);
	}
}
