package com.fenreren.linker.map;

import com.fenreren.tools.graph.IGraph;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The interpretor allow API in order to analyse a map file.
 */
public interface IMapFileInterpretor {
	
	/**
	 * Fields declared in an interface are implicitly public, static and final, so every
	 * implementor and caller shares this one value. Being a compile-time constant String, it is
	 * copied into each class that references it, so changing it only takes effect in code that is
	 * recompiled.
	 */
	static final String TMP_GRAPH_HEADER = "$";

	/**
	 * Initialize the MapFile Interpretor.
	 * @param mapFileName
	 * @param logStream
	 * @param errStream
	 */
	public void initialize(String mapFileName, InputStream logStream, OutputStream errStream);
		
	/**
	 * Run the interpretor.
	 */
	public void run();
		
	
	/**
	 * Compute a graph containing all shortest paths to the given symbol.
	 * This graph is aimed to be a shortest path tree, with the symbol 
	 * at the bottom (root is the top level symbol)
	 *
	 * When given an empty graphName, will perform a global analysis (default behavior), 
	 * in order to get the list of all entry points. The analysis takes a while.
	 * Otherwise, it select the symbol in the given graph, to reduce exploration
	 * time.
	 * 
	 * @param symbolName symbol to perform the analysis
	 *  
	 * @return the newly created shortest path graph, with the given symbol
	 *          in it. Otherwise return null.
	 *          The graph is stored in the MapFile Interpretor for later use.
	 */
	public IGraph accessPaths(String graphName, String symbolName, boolean interrupt);
		
	
	/**
 	 * Create a new graph in the interpretor. The new graph is based 
	 * on the given table of symbol names, and has all necessary
	 * nodes to have all input nodes with no predecessor.
	 *   
	 * @param graphName name of the new graph. If a graph exists
	 *                   with this name in the interpretor, it is overwriten.
	 * 
	 * @param inputSymbols table of symbol names that are going to be 
	 *                   the roots of the created graph.
	 * 
	 * @return the newly created graph, or null if inputSymbols was null or
	 *         empty. The graph is stored in the MapFile Interpretor for further
	 *         use.
	 */
	public IGraph createGraph(String graphName, String[] inputSymbols, boolean globalFlag);
	
	/**
	 * Create a new graph in the interpretor, computing the intersection
	 * between the graphName and a list of other graphs' names.
	 * For the result graph to be non-empty, of course graphName has to be
	 * an existing graph.
	 * 
	 * @param graphName graphName name of one of the graphs to use to compute
	 *         the intersection
	 * @param graphNames graphNames list of names of the other graphs to use to compute
	 *         the intersection
	 * @return the intersection graph, or null if graphName is not existing, 
	 *          or the intersection is void
	 */
	public IGraph intersection(String graphName, String[] graphNames);


	/**
	 * Compute and return the list of available graphs contained
	 * in the interpretor.
	 * 
	 * @return an array of String with graph names. Result order is not guaranteed.
	 */
	public String[] listGraphs();
	
	/**
	 * Retrieve graph from the interpretor based on its name.
	 * 
	 * @return the graph of that name existing in the interpretor, 
	 *         or null if it does not exist
	 */
	public IGraph getGraph(String graphName);

	
	/**
	 * Compute and return the list of available ranges contained
	 * in the interpretor.
	 * 
	 * @return an array of String with range names. Result order is not guaranteed.
	 */
	public String[] listRanges();
	
	/**
	 * Retrieve range from the interpretor based on its name.
	 * 
	 * @return the range of that name existing in the interpretor, 
	 *         or null if it does not exist
	 */
	public IRange getRange(String rangeName);


	/**
	 * Compute the image size for a given graph.
	 *  
	 * @return the graph image size, or 0 if the graph is unknown
	 */
	public int getGraphImageSize(String graphName);

	/**
	 * Compute the dynamic size for a given graph.
	 *  
	 * @return the graph dynamic size, or 0 if the graph is unknown
	 */
	public int getGraphDynamicSize(String graphName);

	/**
	 * Compute the image size for a given graph, using a list of section name filters,
	 * restricting sections to be counted.
	 * 
	 * @param graphName graph to use
	 * @param sectionPatterns array of patterns following {@link java.util.regex.Pattern} expression format.
	 *         given sections will be included in the computation if any of the patterns
	 *         is matched. If null or empty, then behaves like {@link #getGraphImageSize(String)}.
	 *  
	 * @return the graph image subsize or 0 if the graph is unknown
	 */
	public int getGraphImageSize(String graphName, String[] sectionPatterns);


	/**
	 * Compute the dynamic size for a given graph, using a list of section name filters,
	 * restricting sections to be counted.
	 * 
	 * @param graphName graph to use
	 * @param sectionPatterns array of patterns following {@link java.util.regex.Pattern} expression format.
	 *         given sections will be included in the computation if any of the patterns
	 *         is matched. If null or empty, then behaves like {@link #getGraphDynamicSize(String)}.
	 *  
	 * @return the graph dynamic subsize, or 0 if the graph is unknown
	 */
	public int getGraphDynamicSize(String graphName, String[] sectionPatterns);
	

	/**
	 * Dump list of sections data in a given range. 
	 *  
	 * @param rangeName range to use
	 *  
	 * @return a non null IBlock array containing all section data for the given address range name. 
	 *         Result will be ordered following section address location in the rangeName.
	 */
	public IBlock[] listSections(String rangeName, String graphName);
	
	/**
	 * Dump list of symbols from a given graph 
	 *  
	 * @param graphName graph to use
	 *  
	 * @return a non null ISymbol array containing all symbols found in the graph. 
	 */
	public ISymbol[] listSymbols(String graphName);
	
	
	/**
	 * Remove graph from interpreter based on its name
	 * 
	 * @param graphName name of graph to use
	 */
	public void removeGraph(String graphName);
	
	/**
	 * Compute a graph containing all nodes that are in the first selected graph, with nodes that are 
	 * in the second selected graph removed.
	 * 
	 * @param inclusiveGraphName included graph
	 * @param exclusiveGraphName name of excluded graph
	 * @return the newly created graph, or null if one of the graphs could not be found.
	 */
	public IGraph substract(String createdGraphName, String inclusiveGraphName, String exclusiveGraphName);
	
	/**
	 * Compute a graph containing all nodes that are in the selected graph, removing nodes that are 
	 * in the list of graph names.
	 * 
	 * @param inclusiveGraphName included graph
	 * @param exclusiveGraphNames names excluded graphs
	 * @return the newly created graph, or null if one of the graphs could not be found.
	 */
	public IGraph substract(String createdGraphName, String inclusiveGraphName, String exclusiveGraphNames[] );
	
	
	/**
	 * Compute a graph containing all nodes that are in one of the selected graph names, 
	 * ensuring that each node is present uniquely.
	 * 
	 * @param graphsName names of graph to merge
	 * @return the newly created graph, or null if one of the graphs could not be found.
	 */
	public IGraph union(String createdGraphName, String graphsName[]);
	
	
	/**
	 * Add observer to Map File Interpreter
	 * @param iMapFileInterpretorListener
	 */
	public void addIMapFileInterpretorListener(IMapFileInterpretorListener iMapFileInterpretorListener);
	
}
