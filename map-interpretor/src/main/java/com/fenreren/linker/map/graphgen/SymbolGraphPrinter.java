package com.fenreren.linker.map.graphgen;

import com.fenreren.linker.map.SymbolDescription;
import com.militsa.tools.graphsupport.simple.DepthFirstSearchGraphVisitor;
import com.militsa.tools.graphsupport.simple.GraphNode;

/**
 * Depth-first visitor that writes each symbol on its own line, indented by tabs to its depth in
 * the visit stack.
 */
public class SymbolGraphPrinter extends DepthFirstSearchGraphVisitor {
	// Members
	public StringBuffer sb;   // The StringBuffer contains the symbol dependence graph
	                          //in text form.
	// Constructor
	public SymbolGraphPrinter() {
		this.sb = new StringBuffer();
	}

	// Private methods
	private void printSymbol(SymbolDescription symb, int nbTabs) {
		// Break the lines and put tabulations before printing the information
		// relative to a node, i.e. a symbol.
		sb.append('\n');
		int i = nbTabs;
		// Pre-decrement loop appends exactly nbTabs tabs; zero or negative appends none.
		while (--i >= 0) {
			sb.append('\t');
		}
		sb.append(" -> ");
		// Add the node information
		appendSymbolInfo(symb);
	}

	// Public methods
	// Inherited methods from DepthFirstSearchGraphVisitor
	public void alreadyVisitedNode(GraphNode node) {
		// The node's generic payload must be a SymbolDescription or the cast throws.
		SymbolDescription symb = (SymbolDescription) node.generic;
		// Already visited nodes are indented one level deeper
		printSymbol(symb, visitedStackPtr + 1);
	}

	public void postVisitNode(GraphNode node) {
	}

	public boolean preVisitNode(GraphNode node) {
		SymbolDescription symb = (SymbolDescription) node.generic;
		// Returning true lets the search descend into this node's successors.
		printSymbol(symb, visitedStackPtr);
		return true;
	}

	public void postVisitNext() {
	}

	public void preVisitNext() {
	}

	// Overridden methods from Object
	public String toString() {
		return sb.toString();
	}


	private void appendSymbolInfo(SymbolDescription symbol) {
		sb.append(symbol.getName());
	}
}
