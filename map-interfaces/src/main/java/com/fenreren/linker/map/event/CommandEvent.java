package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;

/**
 * CommandEvent is the abstract ancestor of all events related to a specific
 * command (mostly from scripts) applied onto the Map File memory map.
 */
public abstract class CommandEvent extends MapFileInterpretorEvent {

  /**
   * Creates a new event that will be sent to listeners of the
   * IMapFileInterpretor2 object given in argument.
   * 
   * @param source
   */

  public CommandEvent(IMapFileInterpretor2 source) {
    // Command events share the interpretor source of all interpretor events.
    super(source);
  }
}
