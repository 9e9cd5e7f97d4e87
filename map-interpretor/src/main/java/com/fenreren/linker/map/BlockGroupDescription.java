package com.fenreren.linker.map;

import com.fenreren.linker.support.Address;

/**
 * There is no place in the map file to store the block group themselve.
 * But by construction the block group are sorted by physical address.
 * By comparing there start address, one can known exactly were a blcok belongs.
 * Note that a block group cannot know its end address, only its size.
 */
public class BlockGroupDescription extends RangeDescription {

    /*
     * Fields
     */

    /** This is the group data to relocate the block. **/
    private final String relocName;
    
    /** Start address of the relocable virtual group name. **/
    private final Address relocStartAddress;
    
    /** List of the data of blocks that are including in this block group. **/
    private IBlock[] blocks;
    
    /** Total padding of this block group. **/
    private long totalPadding;
    
    /*
     * Initialization of the structure
     */
    
    /**
     * Constructor of BlockGroupDescription.
     * @param memName
     * @param startAddress
     * @param relocName
     * @param relocStart
     * @param memSize
     */
    public BlockGroupDescription(String memName, Address startAddress, char[] relocName, Address relocStart, int memSize) {
    	// The group stores only its start and size; the end is never kept, and blocks are placed
    	// by comparing start addresses.
    	super(memName, startAddress, memSize);
        // The char array is copied into a String, so later changes to the caller's array do not
        // reach the name.
        this.relocName = new String(relocName);
        this.relocStartAddress = relocStart;
    }

    /*
     * Special accessors
     */

    /**
     * @param blocks the blocks to set
     */
    void setBlocks(IBlock[] blocks) {
        this.blocks = blocks;
    }

    /**
     * Increase the total padding.
     * @param amount
     */
    void increaseTotalPadding(long amount) {
    	// Padding adds up over calls and is never reset, so each gap must be added exactly once.
    	this.totalPadding += amount;
    }
    
    /*
     * Accessors
     */

    /**
     * Returns the blocks.
     * @return IBlock[]
     */
    public IBlock[] getBlocks() {
        // The stored array itself is returned, not a copy, and it stays null until setBlocks is
        // called.
        return this.blocks;
    }

    /**
     * Returns the memory reloc start address.
     * @return the memory reloc start address
     */
    public Address getStartRelocAddress() {
        return this.relocStartAddress;
    }
    
    /**
     * Returns the memory reloc name.
     * @return the memory reloc name
     */
    public String getRelocName() {
        return this.relocName;
    }

	/**
	 * Returns the total padding.
	 */
    public long getTotalPadding() {
		return totalPadding;
	}
}
