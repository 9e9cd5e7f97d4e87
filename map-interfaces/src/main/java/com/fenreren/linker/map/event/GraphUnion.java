package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that a graph which is the union of
 * existing graphs have been generated.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class GraphUnion extends GraphEvent {

  /**
   * Operand array is stored as passed, not copied.
   */
  private final IGraph[] graphs;

  /**
   * Creates a new event object associated with the graph union object/operation
   * and its result.
   * 
   * @param source
   * @param result
   * @param graphs
   *          the graph operands of the union.
   */
  public GraphUnion(IMapFileInterpretor2 source, IGraph result, IGraph[] graphs) {
    super(source, result);
    // The operand array is stored as passed; the result graph is kept separately by GraphEvent.
    this.graphs = graphs;
  }

}
