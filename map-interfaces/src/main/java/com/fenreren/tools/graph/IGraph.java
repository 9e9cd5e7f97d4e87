package com.fenreren.tools.graph;

/**
 * A graph whose nodes carry the objects it was built from.
 */
public interface IGraph {
	INode[] getNodes();
}
