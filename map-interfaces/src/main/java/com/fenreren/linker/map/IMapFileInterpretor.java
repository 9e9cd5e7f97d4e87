package com.fenreren.linker.map;

import com.fenreren.tools.graph.IGraph;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The Map File interpretor provides high-level access to the content of
 * {@link IMapFile Map Files}. It is generally in correlation with specific
 * {@link com.fenreren.linker.map.reader.IMapFileParser parsers}, which are in
 * charge of converting low-level data of Map files into format that the Map
 * File interpretor can exploit.
 * 
 * @see com.fenreren.linker.map.IMapFile
 * @see com.fenreren.linker.map.reader.IMapFileParser
 * 
 */

public interface IMapFileInterpretor {

  /** used for creating intermediate graphs */
  public static final String TMP_GRAPH_HEADER = "$";

  /*
   * Methods that must be called once
   */

  /**
   * Prepares the Interpretor for its work.
   * <p>
   * The following steps are required before calling an initializing the
   * interpretor:
   * <UL>
   * <li>{@link #setMapFile(File) Setting the Map File},</li>
   * <li>{@link #setCommandFile(File) Setting the Command File (optional)},</li>
   * <li>{@link #addIMapFileInterpretorListener(IMapFileInterpretorListener) Adding its listeners.}</li>
   * </UL>
   * The logic of interpretor's initializations depends on its implementation.
   * Generally, Map Files are parsed completely or partially during this step
   * and require a certain amount of resources.
   * <P>
   * Once initialization is completed (or a failure is detected as the Map File
   * is formatted incorrectly), the
   * {@link IMapFileInterpretorListener#update(IMapFileInterpretor)
   * IMapFileInterpretorListener.update()} method of its listeners is called to
   * warn them that the interpretor is ready (or is on error).
   * </p>
   * 
   * @see #run()
   */
  public void initialize();

  /**
   * Alternative start method of the
   * {@link com.fenreren.linker.map.IMapFileInterpretor
   * IMapFileInterpretor} for specific usage.
   * <p>
   * It can be used when the interpretor is guided by step-commands rather than
   * a script.
   * </p>
   * 
   * @param mapFileName
   *          Name of the Map file to analyze
   * @param inputStream
   *          Gives input to the executed command
   * @param outputStream
   *          Gives output to the executed command
   */
  @Deprecated
  public abstract void initialize(String mapFileName, InputStream inputStream, OutputStream outputStream);

  /**
   * Alternative start method of the
   * {@link com.fenreren.linker.map.IMapFileInterpretor
   * IMapFileInterpretor} for specific usage.
   * <p>
   * Commands a command that was previously communicated in the method
   * {@link IMapFileInterpretor#initialize(String, InputStream, OutputStream)
   * initialize()}.
   * </p>
   * 
   * @see IMapFileInterpretor#initialize(String, InputStream, OutputStream)
   */
  @Deprecated
  public abstract void run();

  /*
   * Methods that can be invoked once the Interpretor have been set up
   */

  /**
   * Finds the symbols on the access paths from the root symbols to the symbol
   * <tt>targetName</tt>. The resulting data is a graph of symbols containing
   * the performed analysis.
   * 
   * @param resultGName
   *          Name of the generated graph
   * @param targetName
   *          Name of the selected symbol
   * @param stopAtFirstResult
   *          Whether to stop at the first path found
   * @return A graph of symbols representing the found accesses.
   * @see IGraph
   */

  public abstract IGraph accessPaths(String resultGName, String targetName,
      boolean stopAtFirstResult);

  /**
   * Creates a graph containing the blocks/symbols explicitly composing the
   * named ranges (<tt>sourceNames</tt>). The <i>recursive</i> parameter
   * indicates whether the symbols they reference are added too.
   * 
   * @param resultGName
   *          Name of the generated graph
   * @param sourceNames
   *          Names of the sections from which the graph must is generated
   * @param recursive
   *          Whether the symbols referenced from the selected ones are added
   * @return a Graph containing the explicit content of the named ranges
   *         (sections). It can be composed of all blocks/symbols in the
   *         section or a subfraction of them.
   * @see IGraph
   */
  public abstract IGraph createGraph(String resultGName, String[] sourceNames,
      boolean recursive);

  /**
   * Creates the intersection of sourceNames source graphs.
   */
  public abstract IGraph intersection(String resultKey, String[] sourceKeys);

  /**
   * Returns a list of all existing Graphs.
   */
  public abstract String[] listGraphs();

  /**
   * Graphs are looked up by the name given when they were created; temporary ones start with
   * TMP_GRAPH_HEADER.
   */
  public abstract IGraph getGraph(String graphName);

  public abstract String[] listRanges();

  public abstract IRange getRange(String rangeName);

  /**
   * Sums the image size of the blocks in the named graph; the dynamic size is reported by its own
   * method.
   */
  public abstract int getGraphImageSize(String graphName);

  public abstract int getGraphDynamicSize(String graphName);

  /**
   * Same total, restricted to the blocks that belong to the listed sections.
   */
  public abstract int getGraphImageSize(String graphName, String[] sectionNames);

  public abstract int getGraphDynamicSize(String graphName,
      String[] sectionNames);

  /**
   * Returns the blocks of the graph whose name matches the given regular expression.
   */
  public abstract IBlock[] listSections(String graphName, String regExp);

  public abstract ISymbol[] listSymbols(String graphName);

  /**
   * Deletes the graph <tt>graphName</tt> from the memory.
   * 
   * @param graphName
   */
  public abstract void removeGraph(String graphName);

  /**
   * 
   * @param minuedGraphName
   *          the name of the graph to subtract FROM.
   * @param subtractedGraphName
   *          the name of the graph which is subtracted.
   */
  public abstract IGraph substract(String resultGName, String minuedGraphName,
      String subtractedGraphName);

  /**
   * Subtracts every listed graph from the minuend; operand order matters, unlike union.
   */
  public abstract IGraph substract(String resultGName, String minuedGraphName,
      String[] subtractedGraphNames);

  /**
   * The result is stored under resultGName alongside the source graphs.
   */
  public abstract IGraph union(String resultGName, String[] graphNames);

  /**
   * Listeners added here only receive update calls; IMapFileInterpretor2 uses addListener instead.
   */
  @Deprecated
  public abstract void addIMapFileInterpretorListener(
      IMapFileInterpretorListener imfl);

  /**
   * Must be set before initialize, which reads this file.
   */
  public abstract void setMapFile(File mapFile);

  /**
   * Optional; set before initialize if a command file is to be run.
   */
  public abstract void setCommandFile(File commandFile);

  /**
   * Writes the graphs to the given path in the given format, such as "csv"; exportFull also
   * writes the temporary graphs.
   */
  public abstract void export(String format, File outputPath);

  public abstract void exportFull(String format, File outputPath);
}
