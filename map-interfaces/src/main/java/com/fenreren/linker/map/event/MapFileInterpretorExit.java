package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;

/**
 * Represents an event that indicates that the interpretation process cannot
 * continue to work.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class MapFileInterpretorExit extends MapFileInterpretorEvent {

  /**
   * Creates a new event object indicating the termination of the
   * {@link com.fenreren.linker.map.IMapFileInterpretor2
   * IMapFileInterpretor2.launch} method.
   * 
   * @param source
   */
  public MapFileInterpretorExit(IMapFileInterpretor2 source) {
    // Sent when interpretation stops and the interpretor can serve no further requests.
    super(source);
  }

}
