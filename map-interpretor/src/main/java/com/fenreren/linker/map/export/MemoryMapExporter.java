/*
 * Base for exporters that write an interpreter's graph sizes to a file. Subclasses implement
 * exportTo and take their rows from getGraphInformation, which builds one GraphInfo per listed
 * graph, drops unwanted graphs and returns the rest sorted by GraphInfo's ordering.
 */
package com.fenreren.linker.map.export;

import com.fenreren.linker.map.IMapFileInterpretor;

import java.io.File;
import java.io.IOException;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class MemoryMapExporter {
	private final IMapFileInterpretor interpreter;
	private final boolean includePrivate;

	protected MemoryMapExporter(IMapFileInterpretor interpreter, boolean includePrivate) {
		this.interpreter = interpreter;
		this.includePrivate = includePrivate;
	}
	
	protected IMapFileInterpretor getInterpreter() {
		return interpreter;
	}

	public abstract void exportTo(File targetFile) throws IOException;

	protected SortedSet<GraphInfo> getGraphInformation() {
		String[] graphs = getInterpreter().listGraphs();
		// The TreeSet orders by GraphInfo.compareTo, so two listed graphs with the same name give
		// a single entry.
		SortedSet<GraphInfo> result = new TreeSet<GraphInfo>();
		for (String graph : graphs) {
			GraphInfo info = new GraphInfo(interpreter, graph);
			// A graph is dropped when both its sizes are zero, or when it is private and
			// includePrivate is false.
			if (!exclude(info)) {
				result.add(info);
			}
		}
		return result;
	}
	
	private boolean exclude(GraphInfo info) {
		if (isEmpty(info)) {
			return true;
		}
		return excludePrivate(info);
	}
	
	private boolean isEmpty(GraphInfo info) {
		if (info.getImageSize() == 0 && info.getRuntimeSize() == 0) {
			return true;
		}
		return false;
	}

	private boolean excludePrivate(GraphInfo info) {
		if (!includePrivate && info.isPrivate()) {
			return true;
		}
		return false;
	}
}
