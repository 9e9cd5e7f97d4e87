/*
 * Holds one graph's name with its image and dynamic sizes, read once from the interpreter when
 * constructed. A graph counts as private when its name starts with the temporary graph header. The
 * ordering puts "All" first, then ordinary graphs by name, then private graphs by name.
 */
package com.fenreren.linker.map.export;

import com.fenreren.linker.map.IMapFileInterpretor;

public class GraphInfo implements Comparable<GraphInfo> {

	private final String name;
	private final int imageSize;
	private final int runtimeSize;

	public GraphInfo(IMapFileInterpretor interpreter, String graphName) {
		super();
		this.name = graphName;
		this.imageSize = interpreter.getGraphImageSize(name);
		this.runtimeSize = interpreter.getGraphDynamicSize(graphName);
	}

	public String getName() {
		return name;
	}

	public int getImageSize() {
		return imageSize;
	}

	public int getRuntimeSize() {
		return runtimeSize;
	}

	public boolean isPrivate() {
		return name.startsWith(IMapFileInterpretor.TMP_GRAPH_HEADER);
	}

	/**
	 * Equal names compare as 0, so a TreeSet keeps one entry per name. Example: "All" precedes
	 * "main", and "main" precedes any header-prefixed name; two header-prefixed names compare by
	 * plain string order.
	 */
	@Override
	public int compareTo(GraphInfo other) {
		if (getName().equals(other.getName())) {
			return 0;
		}
		if ("All".equals(getName())) {
			// All is the first element
			return -1;
		} else if ("All".equals(other.getName())) {
			// all must be the first element
			return 1;
		}
		else if (getName().startsWith(IMapFileInterpretor.TMP_GRAPH_HEADER) && other.getName().startsWith(IMapFileInterpretor.TMP_GRAPH_HEADER)) {
			return getName().compareTo(other.getName());
		}
		else if (getName().startsWith(IMapFileInterpretor.TMP_GRAPH_HEADER)) {
			return 1;
		}
		else if (other.getName().startsWith(IMapFileInterpretor.TMP_GRAPH_HEADER)) {
			return -1;
		}
		else {
			return getName().compareTo(other.getName());
		}
	}

}
