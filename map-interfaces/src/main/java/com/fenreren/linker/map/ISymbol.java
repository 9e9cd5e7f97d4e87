/*
 * Read-only view of a named symbol, giving its address, input unit and containing block.
 */
package com.fenreren.linker.map;

public interface ISymbol {

  public String getName();

  public String getInputUnit();

  public long getAddress();

  public IBlock getBlock();
}
