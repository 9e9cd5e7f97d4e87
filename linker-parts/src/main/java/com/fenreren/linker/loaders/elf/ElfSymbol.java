package com.fenreren.linker.loaders.elf;

import tools.elf.section.SymbolTableEntry;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.Symbol;

/**
 * A symbol of a loaded ELF unit, made from its symbol table entry; the unit's context finds it by
 * that entry.
 */
public abstract class ElfSymbol implements Symbol
{
	/** Entry of the symbol table */
	public SymbolTableEntry entry;

	public ElfSymbol (final ElfContext context, final SymbolTableEntry entry)
	{
		this.entry = entry;
		context.symbols.atPut(entry, this);
	}

	@Override
	public char[] getName () { return entry.name; }
	@Override
	public boolean isGlobal () { return entry.isGlobal(); }
	/** The section defining the symbol when it is a method, such as the code of an invoke; else null */
	@Override
	public MethodSymbol getMethod () { return getSection() instanceof MethodSymbol ? (MethodSymbol)getSection() : null; }
	/** The value of an ELF symbol is an address: see getSymbolData */
	@Override
	public Address getConstant () { return null; }

	public abstract void accept (SymbolVisitor visitor);

	/**
	 * The type of symbol that the scripts name (1 function, 2 data, 0 none) for the type of an ELF
	 * symbol (2 FUNC, 1 OBJECT, any other).
	 */
	public static int decodeType (final int type)
	{
		switch (type)
		{
			case 2: return 1;
			case 1: return 2;
			default: return 0;
		}
	}
}
