/*
 * Immutable record for one map symbol that pairs its name and input unit with an address value and
 * the block it targets, read through ISymbol.
 */
package com.fenreren.linker.map;

import com.fenreren.linker.support.Address;

public class SymbolDescription implements ISymbol {
  private final String name;
  private final String inputUnit;
  private final Address value;
  /**
   * Null when the symbol element had no target attribute, as built by XmlToMapFileGenerator.
   */
  private final IBlock targetBlock;
  
  public SymbolDescription(String name, String inputUnit, Address value, IBlock targetBlock) {
    this.name = name;
    this.inputUnit = inputUnit;
    this.value = value;
    this.targetBlock = targetBlock;
  }
  
  @Override
  public long getAddress() {
    return value.u8();
  }
  @Override
  public IBlock getBlock() {
    return targetBlock;
  }
  @Override
  public String getName() {
    return new String(name);
  }
  @Override
  public String getInputUnit() {
    return new String(inputUnit);
  }  
}
