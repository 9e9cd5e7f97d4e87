/*
 * Event reporting that an interpreter created a graph. It adds the graph's name to the source and
 * resulting graph that GraphEvent holds, and its text form appends that name in brackets.
 */
package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

public class GraphCreation extends GraphEvent {

	//---------
	// Members
	//---------
	
	private final String graphName;
	
	//------------
	// Constructor
	//------------
	
	public GraphCreation(IMapFileInterpretor2 source, String graphName,
			                        IGraph result) {
		super(source, result);
		this.graphName = graphName;
	}
	
	//---------
	// Accessor
	//---------
	
	public String getGraphName() {
		return graphName;
	}
	
	//--------
	// Methods
	//--------
	
	@Override
	public String toString() {
		// Example: for a graph named text, this yields "GraphCreation", the graph's own string,
		// then " [text]".
		return super.toString() + " " + "[" + getGraphName() + "]";
	}
}
