package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that a new graph have been generated.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class GraphCreation extends GraphEvent {

  private final String graphName;

  /**
   * Creates a new event object associated with the "create/update" operation
   * and its result.
   * 
   * @param source
   * @param graphName
   *          name of the updated graph object.
   * @param resultGraph
   */
  public GraphCreation(final IMapFileInterpretor2 source,
      final String graphName, final IGraph resultGraph) {
    super(source, resultGraph);
    // The name is kept apart from the graph object so listeners can find the entry under which it
    // was stored.
    this.graphName = graphName;
  }

  public String getGraphName() {
    return this.graphName;
  }

  @Override
  public String toString() {
    // Appends the graph name in brackets after the class name and result, as in "GraphCreation
    // <graph> [name]".
    return super.toString() + " [" + getGraphName() + "]";
  }
}
