/*
 * Depth-first visitor that adds the sizes of blocks reached through a symbol graph into totalSize.
 * Each symbol's block is counted once, using its image or dynamic size as imageSize chooses. When
 * ranges is set, only blocks whose group name (for image size) or relocation name (for dynamic
 * size) matches a range are added. preVisitNode returns false for symbols without a block or whose
 * block was already seen, and true otherwise.
 */
package com.fenreren.linker.map.graphgen;

import com.fenreren.linker.map.BlockGroupDescription;
import com.fenreren.linker.map.IBlock;
import com.fenreren.linker.map.MapFileInterpretor;
import com.fenreren.linker.map.SymbolDescription;
import com.militsa.tools.ObjectToObjectTable;
import com.militsa.tools.graphsupport.simple.DepthFirstSearchGraphVisitor;
import com.militsa.tools.graphsupport.simple.GraphNode;

public class TotalSizeGraph extends DepthFirstSearchGraphVisitor {
	
	
	/**
	 * Maps each seen block to itself and works as an identity set, so a block shared by several
	 * symbols is summed once; it persists for the visitor's lifetime.
	 */
	private final ObjectToObjectTable alreadyVisitedBlocks;
	
	//---------
	// Members
	//---------

	public int totalSize;
	/**
	 * When true, the visitor uses image size and group name; when false, dynamic size and
	 * relocation name.
	 */
	public boolean imageSize;
	/**
	 * Range names are held as char arrays; null means every block counts.
	 */
	private final char[][] ranges;
	private final MapFileInterpretor interpretor;


	//------------
	// Constructor
	//------------
	
	public TotalSizeGraph(MapFileInterpretor interpretor, boolean imageSize, char ranges[][]) {
		this.interpretor = interpretor;
		this.imageSize = imageSize;
		this.ranges = ranges;
		this.alreadyVisitedBlocks = new ObjectToObjectTable();
	}

	//----------------
	// Inherited Methods
	//----------------
	
	public void alreadyVisitedNode(GraphNode node) {
	}

	public void postVisitNext() {
	}

	public void postVisitNode(GraphNode node) {
	}

	public void preVisitNext() {
	}

	public boolean preVisitNode(GraphNode node) {
		SymbolDescription symb = (SymbolDescription) node.generic;
		boolean imageSize = this.imageSize;
		char ranges[][] = this.ranges;
		IBlock block;
		if ((block = symb.getBlock()) == null) {
			return false;
		}
		// Blocks can be referenced from several symbols: count each only once
		if (alreadyVisitedBlocks.at(block) != null) {
			return false;
		}
		// The block is marked before the range check, so a block outside the ranges is also
		// skipped on later visits.
		alreadyVisitedBlocks.atPut(block, block);
		int size = imageSize ? block.getImageSize() : block.getDynamicSize();

		if (ranges != null) {
			BlockGroupDescription blockGroup = interpretor.getMapFile().getBlockGroup(block);
			String blockRange = imageSize ? blockGroup.getName():blockGroup.getRelocName();
			int i = ranges.length;
			// Ranges are scanned from last to first, and the first match adds the size and
			// returns, so duplicate range names cannot count a block twice.
			while (--i >= 0) {
				if (blockRange.equals(new String(ranges[i]))) {
					this.totalSize += size;
					return true;
				}
			}
		}
		else {
			this.totalSize += size;
		}
		return true;
	}

}
