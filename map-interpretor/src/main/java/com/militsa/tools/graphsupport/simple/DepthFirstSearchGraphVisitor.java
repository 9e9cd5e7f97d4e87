package com.militsa.tools.graphsupport.simple;

/**
 * Visits a {@link SimpleGraph} depth first, each node once, starting from its nodes in creation
 * order. visitedStackPtr is the depth of the node being visited (0 for a starting node).
 */
public abstract class DepthFirstSearchGraphVisitor {
	public int visitedStackPtr = -1;
	private final java.util.Set<GraphNode> visited = new java.util.HashSet<GraphNode>();

	public void visit(SimpleGraph graph) {
		for (int i = 0; i <= graph.nodesPtr; i++)
			if (!visited.contains(graph.nodes[i]))
				visitNode(graph.nodes[i]);
	}

	private void visitNode(GraphNode node) {
		visited.add(node);
		++visitedStackPtr;
		if (preVisitNode(node)) {
			for (GraphNode next : node.nexts) {
				if (visited.contains(next)) {
					alreadyVisitedNode(next);
					continue;
				}
				preVisitNext();
				visitNode(next);
				postVisitNext();
			}
		}
		postVisitNode(node);
		--visitedStackPtr;
	}

	/** Called for a node reached again; returns nothing. **/
	public abstract void alreadyVisitedNode(GraphNode node);

	/** Called when a node is first reached; true visits the nodes it leads to. **/
	public abstract boolean preVisitNode(GraphNode node);

	public abstract void postVisitNode(GraphNode node);

	public abstract void preVisitNext();

	public abstract void postVisitNext();
}
