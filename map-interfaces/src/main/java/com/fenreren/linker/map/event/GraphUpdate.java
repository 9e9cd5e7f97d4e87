package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that an existing graph have been modified.
 * 
 * @see MapFileInterpretorEvent
 */

public class GraphUpdate extends GraphEvent {

  /**
   * Creates a new event object associated with the "update" of a graph object.
   * 
   * @param source
   * @param resultGraph
   *          the updated graph object.
   */
  public GraphUpdate(IMapFileInterpretor2 source, IGraph resultGraph) {
    // Carries the same graph object as before, now modified in place rather than replaced.
    super(source, resultGraph);
  }
}
