/*
 * Holds one interned character array per element and attribute name of the map XML, all filled by
 * initialize from a StateSymbolTable. XmlToMapFileGenerator compares parsed element names with
 * these fields using ==, which for arrays is reference equality, so a name only matches when the
 * parser got it from the same table passed here. initialize must therefore run before the
 * generator builds its tag descriptors or visits a document. Until then every field is null.
 */
package com.fenreren.linker.map;

import com.militsa.tools.StateSymbolTable;

public class MapSymbols {

  /**
   * Each field is written only by initialize.
   */
  public static char[] Intern_block;
  public static char[] Intern_blockGroup;
  public static char[] Intern_id;
  public static char[] Intern_imageSize;
  public static char[] Intern_inputUnit;
  public static char[] Intern_lscmap;
  public static char[] Intern_memSize;
  public static char[] Intern_name;
  public static char[] Intern_padding;
  public static char[] Intern_property;
  public static char[] Intern_range;
  public static char[] Intern_relocName;
  public static char[] Intern_relocStartAddress;
  public static char[] Intern_startAddress;
  public static char[] Intern_size;
  public static char[] Intern_symbol;
  public static char[] Intern_symbolRef;
  public static char[] Intern_target;
  public static char[] Intern_value;

  public static void initialize(StateSymbolTable ssb) {
    // One scratch buffer is reused for every name, and each call passes its full range from 0 to
    // length. The field keeps whatever array the table returns.
    char[] chars = "block".toCharArray();
    Intern_block = ssb.getCharArray(chars, 0, chars.length);
    chars = "blockGroup".toCharArray();
    Intern_blockGroup = ssb.getCharArray(chars, 0, chars.length);
    chars = "id".toCharArray();
    Intern_id = ssb.getCharArray(chars, 0, chars.length);
    chars = "imageSize".toCharArray();
    Intern_imageSize = ssb.getCharArray(chars, 0, chars.length);
    chars = "inputUnit".toCharArray();
    Intern_inputUnit = ssb.getCharArray(chars, 0, chars.length);
    chars = "lscmap".toCharArray();
    Intern_lscmap = ssb.getCharArray(chars, 0, chars.length);
    chars = "memSize".toCharArray();
    Intern_memSize = ssb.getCharArray(chars, 0, chars.length);
    chars = "name".toCharArray();
    Intern_name = ssb.getCharArray(chars, 0, chars.length);
    chars = "padding".toCharArray();
    Intern_padding = ssb.getCharArray(chars, 0, chars.length);
    chars = "property".toCharArray();
    Intern_property = ssb.getCharArray(chars, 0, chars.length);
    chars = "range".toCharArray();
    Intern_range = ssb.getCharArray(chars, 0, chars.length);
    chars = "relocName".toCharArray();
    Intern_relocName = ssb.getCharArray(chars, 0, chars.length);
    chars = "relocStartAddress".toCharArray();
    Intern_relocStartAddress = ssb.getCharArray(chars, 0, chars.length);
    chars = "startAddress".toCharArray();
    Intern_startAddress = ssb.getCharArray(chars, 0, chars.length);
    chars = "size".toCharArray();
    Intern_size = ssb.getCharArray(chars, 0, chars.length);
    chars = "symbol".toCharArray();
    Intern_symbol = ssb.getCharArray(chars, 0, chars.length);
    chars = "symbolRef".toCharArray();
    Intern_symbolRef = ssb.getCharArray(chars, 0, chars.length);
    chars = "target".toCharArray();
    Intern_target = ssb.getCharArray(chars, 0, chars.length);
    chars = "value".toCharArray();
    Intern_value = ssb.getCharArray(chars, 0, chars.length);
  }

}
