package com.fenreren.linker.loaders.elf;

import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.Section;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.Container;
import com.fenreren.linker.symbol.Symbol;

/**
 * The link section made for a section of a loaded ELF unit: placed as a whole, with the memory and
 * the alignment of its ELF section; it belongs to the unit's context.
 */
public class ElfSection implements com.fenreren.linker.symbol.Method
{
	/** Context of the unit */
	public ElfContext context;

	private final Section section;

	private Address start, end;

	public ElfSection (final ElfContext context, final Section section)
	{
		this.context = context;
		this.section = section;
		context.linkSections.atPut(section, this);
	}

	public Section getElfSection () { return section; }

	/** The memory the section takes: its data, its reserved size, or none when it is not allocated */
	@Override
	public int getSize ()
	{
		if (section instanceof ProgAllocationSection)
		{
			return ((ProgAllocationSection)section).data.length;
		}
		if (section instanceof DynamicAllocationSection)
		{
			return ((DynamicAllocationSection)section).size;
		}
		return 0;
	}

	@Override
	public void setBounds (final Address start, final Address end)
	{
		this.start = start;
		this.end = end;
	}

	@Override
	public char[] getName () { return section.name; }
	@Override
	public Container getOwner () { return context; }
	@Override
	public Address getStart () { return start; }
	@Override
	public Address getEnd () { return end; }
	@Override
	public int getAlignment () { return section.align; }
	@Override
	public boolean isAligned () { return false; }
	@Override
	public boolean isAbsolute () { return false; }
	@Override
	public int getFlags () { return 0; }
	@Override
	public int getOffsetBase () { return 0; }

	/** The symbols of an ELF section come placed in it: it allocates none */
	@Override
	public void allocate (final Symbol symbol)
	{
		throw new UnsupportedOperationException();
	}
}
