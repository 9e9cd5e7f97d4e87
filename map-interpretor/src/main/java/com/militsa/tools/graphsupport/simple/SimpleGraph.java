package com.militsa.tools.graphsupport.simple;

import com.fenreren.tools.graph.IGraph;
import com.fenreren.tools.graph.INode;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A directed graph with one node per object (by identity), kept in creation order. nodesPtr is
 * the index of the last node of nodes, -1 when the graph is empty.
 */
public class SimpleGraph implements IGraph {
	public GraphNode[] nodes = new GraphNode[10];
	public int nodesPtr = -1;
	private final Map<Object, GraphNode> nodeOf = new IdentityHashMap<Object, GraphNode>();

	public GraphNode createNode(Object generic) {
		GraphNode node = new GraphNode(generic);
		if (++nodesPtr == nodes.length)
			System.arraycopy(nodes, 0, nodes = new GraphNode[nodesPtr * 2], 0, nodesPtr);
		nodes[nodesPtr] = node;
		nodeOf.put(generic, node);
		return node;
	}

	/** The node of generic, or null when the graph has none. **/
	public GraphNode getNodeFrom(Object generic) {
		return nodeOf.get(generic);
	}

	@Override
	public INode[] getNodes() {
		GraphNode[] result = new GraphNode[nodesPtr + 1];
		System.arraycopy(nodes, 0, result, 0, nodesPtr + 1);
		return result;
	}

	public void copyGenerics(Object[] target) {
		for (int i = nodesPtr + 1; --i >= 0;)
			target[i] = nodes[i].generic;
	}

	/** Copies into target every edge of this graph whose two ends target also has. **/
	public void addConnection(SimpleGraph target) {
		for (int i = 0; i <= nodesPtr; i++) {
			GraphNode to = target.getNodeFrom(nodes[i].generic);
			if (to == null)
				continue;
			for (GraphNode next : nodes[i].nexts) {
				GraphNode toNext = target.getNodeFrom(next.generic);
				if (toNext != null)
					to.addNext(toNext);
			}
		}
	}

	/** The nodes that both graphs have, with the edges of both between them. **/
	public SimpleGraph inter(SimpleGraph other) {
		SimpleGraph result = new SimpleGraph();
		for (int i = 0; i <= nodesPtr; i++)
			if (other.getNodeFrom(nodes[i].generic) != null)
				result.createNode(nodes[i].generic);
		addConnection(result);
		other.addConnection(result);
		return result;
	}

	/** The nodes of either graph, with the edges of both. **/
	public SimpleGraph union(SimpleGraph other) {
		SimpleGraph result = new SimpleGraph();
		for (int i = 0; i <= nodesPtr; i++)
			result.createNode(nodes[i].generic);
		for (int i = 0; i <= other.nodesPtr; i++)
			if (result.getNodeFrom(other.nodes[i].generic) == null)
				result.createNode(other.nodes[i].generic);
		addConnection(result);
		other.addConnection(result);
		return result;
	}

	/** The nodes of this graph that other has not, with this graph's edges between them. **/
	public SimpleGraph substract(SimpleGraph other) {
		SimpleGraph result = new SimpleGraph();
		for (int i = 0; i <= nodesPtr; i++)
			if (other.getNodeFrom(nodes[i].generic) == null)
				result.createNode(nodes[i].generic);
		addConnection(result);
		return result;
	}
}
