/*
 * Uses MapFileInterpretor as a library rather than from the command line. A script run through
 * exec builds graphs while two listeners watch: one records each event and one counts updates. The
 * events must come in the script's order, between a ready event and a script-executed event. The
 * query methods are then checked against the graphs left behind, and CSV export is checked against
 * them too. A second test checks that the -exportCSVFile option writes the same CSV as the Ant
 * task test.
 */
package com.fenreren.linker.map;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenreren.linker.map.event.GraphAccessPaths;
import com.fenreren.linker.map.event.GraphCreation;
import com.fenreren.linker.map.event.GraphDeletion;
import com.fenreren.linker.map.event.GraphEvent;
import com.fenreren.linker.map.event.GraphIntersection;
import com.fenreren.linker.map.event.GraphSubstraction;
import com.fenreren.linker.map.event.GraphUnion;
import com.fenreren.linker.map.event.MapFileInterpretorEvent;
import com.fenreren.linker.map.event.MapFileInterpretorReady;
import com.fenreren.linker.map.event.MappingScriptExecuted;
import com.fenreren.tools.graph.INode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The library API, and the -exportCSVFile option.
 */
class MapFileInterpretorApiTest {
	@TempDir
	Path dir;

	/**
	 * Sorting the names lets the checks ignore the order in which a graph hands back its nodes.
	 */
	static String[] names(INode[] nodes) {
		String[] names = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			names[i] = ((ISymbol) nodes[i].getGeneric()).getName();
		Arrays.sort(names);
		return names;
	}

	@Test
	void eventsAndQueries() throws Exception {
		Path script = dir.resolve("s.txt");
		Files.writeString(script, "createGraph a main\ncreateGraph b helper\ninter i a b\nunion u a b\n"
				+ "substract s a b\naccessPath p table\nremoveGraph u\n");
		MapFileInterpretor interpretor = new MapFileInterpretor();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		interpretor.initialize(new File("../example/app.map"),
				new ByteArrayInputStream(("exec " + script + "\nexit\nlistGraphs\n").getBytes()), out);
		List<MapFileInterpretorEvent> events = new ArrayList<MapFileInterpretorEvent>();
		// A one-element array, because a local captured by a lambda must stay effectively final
		// while the count changes.
		int[] updates = new int[1];
		interpretor.addListener(events::add);
		interpretor.addIMapFileInterpretorListener(i -> updates[0]++);
		// Not ready before launch; the ready event is the first one recorded.
		assertFalse(interpretor.isReady());
		interpretor.launch();

		assertTrue(interpretor.isReady());
		assertTrue(out.toString().endsWith("# Abrupt exit : stream closed\n"), out.toString());
		// Nine events for the script's seven commands: the first is the ready event and the last
		// the script-executed event.
		Class<?>[] kinds = { MapFileInterpretorReady.class, GraphCreation.class, GraphCreation.class,
				GraphIntersection.class, GraphUnion.class, GraphSubstraction.class, GraphAccessPaths.class,
				GraphDeletion.class, MappingScriptExecuted.class };
		assertEquals(kinds.length, events.size(), events.toString());
		for (int i = 0; i < kinds.length; i++)
			assertSame(kinds[i], events.get(i).getClass());
		assertEquals(7, updates[0]);
		assertEquals("a", ((GraphCreation) events.get(1)).getGraphName());
		// Event 3 is the intersection: graph a from main holds counter, helper, main and table,
		// graph b from helper holds helper and table, so only those two are shared.
		assertArrayEquals(new String[] { "helper", "table" }, names(((GraphEvent) events.get(3)).getResult().getNodes()));
		// Event 6 is the access path to table: the nodes from which table can be reached, plus
		// table itself.
		assertArrayEquals(new String[] { "helper", "main", "table" }, names(((GraphEvent) events.get(6)).getResult().getNodes()));

		String[] graphs = interpretor.listGraphs();
		Arrays.sort(graphs);
		// u was removed by the script, so five graphs remain.
		assertArrayEquals(new String[] { "a", "b", "i", "p", "s" }, graphs);
		// s is a minus b: the two symbols of a that b lacks.
		assertArrayEquals(new String[] { "counter", "main" }, names(interpretor.getGraph("s").getNodes()));
		assertEquals(2, interpretor.listRanges().length);
		assertEquals(0x400, interpretor.getRange("RAM").getSize());
		assertEquals(4, interpretor.listSymbols("a").length);
		assertEquals(1, interpretor.listSections("a", ".*helper").length);
		assertEquals(112, interpretor.getGraphImageSize("a"));
		assertEquals(8, interpretor.getGraphDynamicSize("a"));
		// Restricted to the RAM range, graph a has no image bytes but keeps all 8 dynamic bytes.
		assertEquals(0, interpretor.getGraphImageSize("a", new String[] { "RAM" }));
		assertEquals(8, interpretor.getGraphDynamicSize("a", new String[] { "RAM" }));
		File csv = dir.resolve("g.csv").toFile();
		interpretor.export("csv", csv);
		// The expected rows are in name order, while p was created after s.
		assertEquals("Name,Image Size (Bytes),Dynamic Size (Bytes)\na,112,8\nb,48,0\ni,48,0\np,112,0\ns,64,8\n",
				Files.readString(csv.toPath()));

		// The same interpretor can be initialized again; launching on a missing map throws instead
		// of reporting through the output.
		interpretor.initialize(new File(dir.toFile(), "none.map"), new ByteArrayInputStream(new byte[0]), out);
		assertThrows(InvalidMapFile.class, interpretor::launch);
	}

	@Test
	void exportCsvOption() throws Exception {
		Path commands = dir.resolve("c.txt");
		Path csv = dir.resolve("all.csv");
		Files.writeString(commands, "createGraph All main\nexit\n");
		// Reuses the batch helper, which swaps System.out for the run.
		MapFileInterpretorBatchTest.batch("-commandFile", commands.toString(), "-exportCSVFile", csv.toString(),
				"../example/app.map");
		assertEquals("Name,Image Size (Bytes),Dynamic Size (Bytes)\nAll,112,8\n", Files.readString(csv));
	}
}
