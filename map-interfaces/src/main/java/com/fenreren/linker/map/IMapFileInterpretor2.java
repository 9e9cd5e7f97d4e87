package com.fenreren.linker.map;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IMapFileInterpretor2 extends
    com.fenreren.linker.map.IMapFileInterpretor {
  /**
   * Prepares the Interpretor for its work.
   * <p>
   * The following steps are required before calling an initializing the
   * interpretor:
   * <UL>
   * <li>{@link #setMapFile(File) Setting the Map File},</li>
   * <li>{@link #setCommandFile(File) Setting the Command File (optional)},</li>
   * <li>{@link #addListener(IMapFileInterpretorListener2) Adding its listeners.}</li>
   * </UL>
   * The logic of interpretor's initializations depends on its implementation.
   * </p>
   * 
   */
  public abstract void initialize(File mapfile, InputStream inputStream,
      OutputStream outputStream) throws FileNotFoundException;

  /**
   * Launches the process of reading the access graph from the map file.
   */
  public abstract void launch() throws InvalidMapFile;

  /**
   * Listeners should be added before launch so they receive the ready or exit event.
   */
  public abstract void addListener(IMapFileInterpretorListener2 imfl);

  public abstract void removeListener(IMapFileInterpretorListener2 imfl);

  /**
   * True once launch has finished loading a valid map file.
   */
  public abstract boolean isReady();

}
