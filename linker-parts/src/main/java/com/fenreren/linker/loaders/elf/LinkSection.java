package com.fenreren.linker.loaders.elf;

import tools.elf.section.SymbolTableEntry;

import com.fenreren.linker.support.Address;

/**
 * Section built by allocating aliased symbols one after another; offset is the running size.
 */
public class LinkSection implements com.fenreren.linker.symbol.Method
{
	/** Owner of the section */
	public com.fenreren.linker.symbol.Container owner;

	/** Name of the section */
	public char[] name;

	/** Start of the section */
	public Address start;

	/** End of the section */
	public Address end;

	/** Current alignment to be used */
	public int alignment;

	/** Current offset of the section */
	public int offset;

	public LinkSection (final com.fenreren.linker.symbol.Container owner, final char[] name)
	{
		this.owner = owner;
		this.name = name;
		// Starts at 1 so the first allocate adopts the symbol's alignment.
		alignment = 1;
	}

	@Override
	public boolean isAligned()
	{
		return false;
	}

	@Override
	public void setBounds (final Address start, final Address end)
	{
		this.start = start;
		this.end = end;
	}

	@Override
	public int getAlignment()
	{
		return alignment;
	}

	@Override
	public char[] getName ()
	{
		return name;
	}

	@Override
	public Address getStart() { return start; }
	@Override
	public Address getEnd() { return end; }
	@Override
	public int getFlags() { return 0; }
	@Override
	public com.fenreren.linker.symbol.Container getOwner() { return owner; }
	@Override
	public boolean isAbsolute () { return false; }
	@Override
	public int getSize() { return offset; }

	@Override
	public void allocate (final com.fenreren.linker.symbol.Symbol aliasedSymbol)
	{
		// Get the symbol
		SymbolTableEntry symbol =  ((AliasedSymbol)aliasedSymbol).entry;

		// Get the properties
		int align = symbol.value;
		int size  = symbol.size;

		// Align the start for each section
		int off = offset%align;
		// Example: offset 5, align 4 gives off 1, offset 8 and value 8; a size of 6 then leaves
		// offset 14.
		if (off != 0)
		{
			offset += align - off;
			symbol.value = offset;
		}
		else
		{
			symbol.value = offset;
		}

		// Update the offset
		offset += size;

		// Compute a common alignment
		if ((alignment % align) != 0)
		{
			// Example: alignment 4 with align 8 becomes 8, while 4 with align 6 becomes 24, a
			// common multiple that is not always the least one.
			if ((align%alignment)==0)
			{
				alignment = align;
			}
			else
			{
				alignment *= align;
			}
		}
	}

	@Override
	public int getOffsetBase()
	{
		return 0;
	}
}
