package com.militsa.tools.graphsupport.simple;

import com.fenreren.tools.graph.INode;

/**
 * A node of a {@link SimpleGraph}: the object it stands for and the nodes it leads to.
 */
public class GraphNode implements INode {
	public Object generic;
	public GraphNode[] nexts = new GraphNode[0];

	public GraphNode(Object generic) {
		this.generic = generic;
	}

	/** Adds an edge to next; an edge is added only once. **/
	public void addNext(GraphNode next) {
		for (GraphNode n : nexts)
			if (n == next)
				return;
		int length = nexts.length;
		System.arraycopy(nexts, 0, nexts = new GraphNode[length + 1], 0, length);
		nexts[length] = next;
	}

	@Override
	public Object getGeneric() {
		return generic;
	}
}
