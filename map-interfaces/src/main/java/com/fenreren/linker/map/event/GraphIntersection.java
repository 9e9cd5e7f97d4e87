package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that a graph which is the intersection of
 * existing graphs have been generated.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class GraphIntersection extends GraphEvent {

  /**
   * Operand array is stored as passed, not copied.
   */
  private final IGraph[] graphs;

  /**
   * Creates a new event object associated with the graph intersection
   * object/operation and its result.
   * 
   * @param source
   * @param result
   *          the intersection graph newly created.
   * @param graphs
   *          the graph operand of the intersection.
   */
  public GraphIntersection(IMapFileInterpretor2 source, IGraph result,
      IGraph[] graphs) {
    super(source, result);
    // The operand array is stored as passed, so later changes to it by the caller show through
    // this event.
    this.graphs = graphs;
  }

}
