package com.fenreren.linker.map;

import com.fenreren.tools.graph.IGraph;

public interface IMemoryMap {

  /*
   * Symbols
   */

  public abstract String getInputUnit(String id);

  public abstract ISymbol[] getSymbols();

  public abstract ISymbol[] getSymbols(IRange range);

  /**
   * A name can match several symbols, hence the array; getSymbol returns just one.
   */
  public abstract ISymbol[] getSymbols(String name);

  public abstract String[] getSymbolNames();

  public abstract ISymbol getSymbol(String name);

  /**
   * stopAtFirstResult ends the search at the first path found to a root symbol.
   */
  public abstract IGraph findAccessPaths(String symbolName, boolean stopAtFirstResult);

  public abstract IGraph findAccessPaths(ISymbol symbol, boolean stopAtFirstResult);

  /*
   * Memory map ranges
   */

  public abstract IRange[] getSections();

  public abstract String[] getSectionNames();

  public abstract IRange getSection(String sectionName);

}
