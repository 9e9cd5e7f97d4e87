package com.fenreren.linker.map;

/**
 * <code>IMapFileInterpretorListener</code> represents a listener for objects
 * implementing the {@link IMapFileInterpretor} interface.
 * 
 * @see IMapFileInterpretor#addIMapFileInterpretorListener(IMapFileInterpretorListener)
 */
public interface IMapFileInterpretorListener {

  /**
   * Update method to be called by Interpretor objects for broadcasting events
   * related to the termination of an interpretation (nominal or error).
   * 
   * @param interpretor
   *          The interpretor to be monitored.
   */
  @SuppressWarnings("deprecation")
  public abstract void update(IMapFileInterpretor interpretor);

}
