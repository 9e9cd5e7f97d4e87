package com.fenreren.tools.graph;

/**
 * A node of an {@link IGraph}.
 */
public interface INode {
	/** The object this node stands for. **/
	Object getGeneric();
}
