package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * GraphEvent is the abstract ancestor of all events related to a specific graph
 * operation/transformation onto the Map File memory map.
 * 
 */

public abstract class GraphEvent extends MapFileInterpretorEvent {

  private final IGraph result;

  /**
   * Creates a new event object associated with the graph operation argument and
   * its result.
   * 
   * @param source
   * @param result
   *          the graph object produced by the operation.
   */

  public GraphEvent(IMapFileInterpretor2 source, IGraph result) {
    super(source);
    this.result = result;
  }

  /**
   * Result graph produced by the operation, as passed to the constructor.
   */
  public IGraph getResult() {
    return this.result;
  }

  @Override
  public String toString() {
    // Prints the concrete event class name followed by the result graph's own string form, which
    // may be "null".
    return getClass().getSimpleName() + " " + getResult();
  }
}
