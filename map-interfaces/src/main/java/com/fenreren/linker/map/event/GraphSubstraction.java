package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;
import com.fenreren.tools.graph.IGraph;

/**
 * Represents an event that indicates that a graph have been substracted from
 * another one.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class GraphSubstraction extends GraphEvent {

  /**
   * Operand array is stored as passed, not copied.
   */
  private final IGraph[] graphs;

  private final IGraph initial;

  /**
   * Creates a new event object associated with the graph substraction
   * operation/object and its result.
   * 
   * @param source
   * @param result
   *          the subtraction graph object.
   * @param operand
   *          the graph object from which other graphs are substracted.
   * @param graphs
   *          the graph objects which are substracted.
   */
  public GraphSubstraction(IMapFileInterpretor2 source, IGraph result,
      IGraph operand, IGraph[] graphs) {
    super(source, result);
    // Keeps the minuend apart from the subtracted graphs, since subtraction depends on operand
    // order.
    this.initial = operand;
    this.graphs = graphs;
  }

  /**
   * Creates a new event object associated with the graph substraction
   * object/operation and its result.
   * 
   * @param source
   * @param result
   *          the subtraction graph object.
   * @param operand
   *          the main graph object.
   * @param graph
   *          the subtracted graph object.
   */
  public GraphSubstraction(IMapFileInterpretor2 source, IGraph result,
      IGraph operand, IGraph graph) {
    // A single subtracted graph is wrapped in a one-element array, so both constructors store the
    // operands the same way.
    this(source, result, operand, new IGraph[] { graph });
  }
}
