package com.fenreren.linker.loaders.elf;

import tools.elf.section.SymbolTableEntry;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.Method;

/**
 * A common symbol of a loaded unit, which a LinkSection allocates: the value of its entry, its
 * alignment until then, becomes its offset in that section.
 */
public class AliasedSymbol extends ElfSymbol
{
	/** Section allocating the symbol */
	public final LinkSection section;

	public AliasedSymbol (final ElfContext context, final SymbolTableEntry entry, final LinkSection section)
	{
		super(context, entry);
		this.section = section;
	}

	@Override
	public Method getSection () { return section; }

	/** The section's start plus the symbol's offset, or null before the section is placed */
	@Override
	public Address getSymbolData ()
	{
		Address start = section.getStart();
		return start == null ? null : start.plus(entry.value);
	}

	@Override
	public void accept (final SymbolVisitor visitor)
	{
		visitor.visit(this);
	}
}
