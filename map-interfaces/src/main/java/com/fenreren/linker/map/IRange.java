/*
 * Read-only view of a named memory range, giving its start address and its size.
 */
package com.fenreren.linker.map;

/**
 * 
 * @see IMemoryMap#getSections()
 * @see IMemoryMap#getSection(String)
 */

public interface IRange {

  public abstract String getName();

  public abstract long getStartAddress();

  public abstract int getSize();

}
