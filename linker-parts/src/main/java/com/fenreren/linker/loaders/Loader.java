package com.fenreren.linker.loaders;

import app.classfile.writer.AbstractClassBuilder;
import tools.elf.section.SymbolTableEntry;

import com.fenreren.linker.loaders.elf.ElfUnit;
import com.fenreren.linker.symbol.Owner;

/**
 * Plain stand-in for the loader of ELF units, which nothing in this library starts. Of the
 * architecture data of a unit it copies only what the ELF model holds: the machine and the flags of
 * the unit, and the other byte of a symbol entry.
 */
public class Loader implements Owner
{
	public void copyArchitectureData (final ElfUnit unit, final AbstractClassBuilder builder)
	{
		builder.classFile.machine = unit.data.machine;
		builder.classFile.flags = unit.data.flags;
	}

	/** Gives the output entry the data of the original entry that the link does not compute */
	public void copyArchitectureData (final ElfUnit unit, final AbstractClassBuilder builder, final SymbolTableEntry original, final SymbolTableEntry output)
	{
		output.other = original.other;
	}
}
