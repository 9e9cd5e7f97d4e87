package com.fenreren.linker.map;

/**
 * A range is an area of the memory which contains 1 or several <i>Blocks</i>. Blocks are generally collections of data
 * or data provided as output of the Linker process.
 * 
 * @see com.fenreren.linker.map.IMemoryMap#getSections()
 * @see com.fenreren.linker.map.IMemoryMap#getSection(String)
 * 
 */
public interface IBlock {

  /**
   * Block name as read from the map file; several blocks in one range may be listed together.
   */
  public abstract String getName();

  public abstract String getInputUnit();

  public abstract long getStartAddress();

  /**
   * Relocated start address, which may differ from getStartAddress when the block is moved at link
   * time.
   */
  public abstract long getRelocStartAddress();

  public abstract int getImageSize();

  /**
   * Dynamic size is counted separately from the image size; the two are reported as distinct
   * totals.
   */
  public abstract int getDynamicSize();

  public abstract ISymbol[] getReferencedSymbols();
}
