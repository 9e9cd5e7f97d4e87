package com.fenreren.linker.map;

import com.fenreren.linker.support.Address;

/**
 * Description of a block of the image.
 */
public class BlockDescription implements IBlock {

	/*
     * Fields
     */

	/** Name of the block. **/
	private String name;
	
	/** Name of the input unit. **/
	private String inputUnit;

	/** The absolute start address of this block description. **/
	private Address startAddress;
	
	/** The relocation start address of this block. **/
	private Address relocStartAddress;
	
	/** The image size of block. **/
	private int imageSize;
	
	/** The memory size of this block. **/
    private int memSize;
	
	/** The referenced symbols from this block. **/
	private ISymbol[] referencedSymbols;

    /*
     * Special accessors
     */	
	
	/**
	 * @param name the name to set
	 */
	void setName(String name) {
		this.name = name;
	}

	/**
	 * @param inputUnit the inputUnit to set
	 */
	void setInputUnit(String inputUnit) {
		this.inputUnit = inputUnit;
	}
	
	/**
	 * @param startAddress the startAddress to set
	 */
	void setStartAddress(Address startAddress) {
		this.startAddress = startAddress;
	}

	/**
	 * @param relocStartAddress the relocStartAddress to set
	 */
	void setRelocStartAddress(Address relocStartAddress) {
		this.relocStartAddress = relocStartAddress;
	}

	/**
	 * @param imageSize the imageSize to set
	 */
	void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}
	
	/**
	 * @param memSize the memSize to set
	 */
	void setMemSize(int memSize) {
		this.memSize = memSize;
	}

	/**
	 * @param referencedSymbols the referencedSymbols to set
	 */
	void setReferencedSymbols(ISymbol[] referencedSymbols) {
		this.referencedSymbols = referencedSymbols;
	}

    /*
     * Accessors
     */ 
    
    @Override
    public int getDynamicSize() {
        // A block with no image bytes lives only in memory, so its whole memory size is dynamic.
        if (imageSize == 0) {
            return memSize;
        } else {
            // When the image is already at its run address nothing is copied at startup, so no
            // dynamic size counts; otherwise the memory size does.
            if (relocStartAddress.equals(startAddress)) {
                return 0;
            } else {
                return memSize;
            }
        }
    }
    
    @Override
    public int getImageSize() {
        return imageSize;
    }
	
	@Override
	public String getInputUnit() {
		return inputUnit;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public ISymbol[] getReferencedSymbols() {
		// Returns a copy, so callers cannot change the stored array; this throws if the symbols
		// were never set.
		int size = referencedSymbols.length;
		ISymbol[] symbols = new ISymbol[size];
		System.arraycopy(referencedSymbols, 0, symbols, 0, size);
		return symbols;
	}
	
	/**
	 * @return the relocStartAddress
	 */
	public Address getRelocStartAddressObj() {
		return relocStartAddress;
	}
	
	/**
	 * Both address getters widen through u8, so they need the addresses set first or they throw.
	 */
	@Override
	public long getRelocStartAddress() {
		return relocStartAddress.u8();
	}
	
	@Override
	public long getStartAddress() {
		return startAddress.u8();
	}
}
