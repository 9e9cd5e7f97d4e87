/*
 * Immutable named address range, holding a name, a start Address and an int size, exposed through
 * IRange.
 */
package com.fenreren.linker.map;

import com.fenreren.linker.support.Address;

public class RangeDescription implements IRange {

  private final String name;
  private final Address startAddress;
  private final int size;
  
  public RangeDescription(String name, Address startAddress, int size) {
    this.name = name;
    this.startAddress = startAddress;
    this.size = size;
  }
  
  @Override
  public String getName() {
    return new String(name);
  }

  @Override
  public int getSize() {
    return size;
  }
  
  public Address getStartAddressObj() {
    return startAddress;
  }
  
  @Override
  public long getStartAddress() {
    // The IRange view converts with u8, while getStartAddressObj returns the stored Address object
    // itself.
    return startAddress.u8();
  }
  
}
