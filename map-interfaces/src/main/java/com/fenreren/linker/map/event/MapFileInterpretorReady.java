package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;

/**
 * Represents an event indicating that the {@link com.fenreren.linker.map.IMapFileInterpretor2 IMapFileInterpretor2} is ready to 
 * perform requests at it is now instantiated with a valid content of a 
 * {@link com.fenreren.linker.map.IMapFile MapFile}.
 * 
 * @see MapFileInterpretorEvent
 * 
 */

public class MapFileInterpretorReady extends MapFileInterpretorEvent {

  /**
   * Creates a new event object indicating the termination of the
   * {@link com.fenreren.linker.map.IMapFileInterpretor2
   * IMapFileInterpretor2.launch} method.
   * 
   * @param source
   */
  public MapFileInterpretorReady(IMapFileInterpretor2 source) {
    // Sent once the map file content is loaded and the interpretor accepts requests.
    super(source);
  }

}
