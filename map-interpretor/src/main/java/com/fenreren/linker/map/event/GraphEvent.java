/*
 * Abstract base for interpreter events that carry a resulting graph. It passes the source
 * interpreter up to MapFileInterpretorEvent and keeps the graph for getResult and toString.
 */
package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

public abstract class GraphEvent extends MapFileInterpretorEvent {

	//---------
	// Members
	//---------
	
	private final IGraph result;
	
	//-------------
	// Constructors
	//-------------
	
	public GraphEvent(IMapFileInterpretor2 source, IGraph result) {
		super(source);
		this.result = result;
	}
	
	//---------
	// Accessor
	//---------
	
	public IGraph getResult() {
		return result;
	}

	//--------
	// Methods
	//--------
	
	@Override
	public String toString() {
		// getClass() resolves to the concrete subclass, so a GraphCreation event prints as
		// GraphCreation.
		return getClass().getSimpleName() + " " + getResult();
	}
}
