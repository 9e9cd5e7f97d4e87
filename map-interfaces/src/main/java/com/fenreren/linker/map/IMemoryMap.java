package com.fenreren.linker.map;

import com.fenreren.tools.graph.IGraph;

public interface IMemoryMap {

  /*
   * Symbols
   */

  public abstract String getInputUnit(String symbolName);

  public abstract ISymbol[] getSymbols();

  public abstract ISymbol[] getSymbols(IRange range);

  /**
   * A name can match several symbols, hence the array; getSymbol returns just one.
   */
  public abstract ISymbol[] getSymbols(String name);

  public abstract String[] getSymbolNames();

  public abstract ISymbol getSymbol(String name);

  /**
   * fromSymbol selects the direction of the search, towards or away from the symbol.
   */
  public abstract IGraph findAccessPaths(String symbolName, boolean fromSymbol);

  public abstract IGraph findAccessPaths(ISymbol symbol, boolean fromSymbol);

  /*
   * Memory map ranges
   */

  public abstract IRange[] getSections();

  public abstract String[] getSectionNames();

  public abstract IRange getSection(String sectionName);

}
