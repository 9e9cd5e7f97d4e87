package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that the access paths to a symbol or
 * symbols have been generated.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class GraphAccessPaths extends GraphEvent {

  /**
   * Creates a new event object associated with the "access paths" operation and
   * its result.
   * 
   * @param source
   * @param resultGraph
   */
  public GraphAccessPaths(IMapFileInterpretor2 source, IGraph resultGraph) {
    // Only the result graph is carried; the target symbol and direction are not kept in this
    // event.
    super(source, resultGraph);
  }

}
