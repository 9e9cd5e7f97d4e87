package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that the graph (passed as the
 * <tt>resultGraph</tt> argument of the constructor) is no more available in the
 * graph storage. Hence all references to this graph are now invalid.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class GraphDeletion extends GraphEvent {

  /**
   * Creates a new event object associated with the "deletion" of a graph
   * object.
   * 
   * @param source
   * @param resultGraph
   *          the deleted graph object.
   */
  public GraphDeletion(IMapFileInterpretor2 source, IGraph resultGraph) {
    // The graph given here is no longer held by the interpretor; listeners should drop their
    // references to it.
    super(source, resultGraph);
  }
}
