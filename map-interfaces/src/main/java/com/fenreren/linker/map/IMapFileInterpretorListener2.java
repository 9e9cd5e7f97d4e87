package com.fenreren.linker.map;

import com.fenreren.linker.map.event.MapFileInterpretorEvent;

import java.util.EventListener;

public interface IMapFileInterpretorListener2 extends EventListener {

  /**
   * Method to be called by Interpretors objects broadcasting events related to
   * the status of the process of interpretation (nominal or error) to their
   * listeners. The created event contains details on the performed process and
   * its result, if applicable.
   */
  public abstract void updateStatus(MapFileInterpretorEvent statusEvent);
}
