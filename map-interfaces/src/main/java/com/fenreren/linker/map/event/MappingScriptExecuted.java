package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;

import java.io.File;

/**
 * Represents an event that indicates that the mapping script have been executed
 * against the memory map.
 * 
 * @see CommandEvent
 * 
 */

public class MappingScriptExecuted extends CommandEvent {

  private final File script;

  /**
   * Creates a new event object associated with the script execution operation.
   * 
   * @param source
   * @param script
   *          the executed mapping script.
   */
  public MappingScriptExecuted(IMapFileInterpretor2 source, final File script) {
    super(source);
    // The script file is stored as given and returned unchanged by getMappingScript.
    this.script = script;
  }

  /**
   * Returns the same file object given to the constructor.
   */
  public File getMappingScript() {
    return this.script;
  }
}
