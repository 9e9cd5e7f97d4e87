package com.fenreren.linker.loaders.elf;

import java.util.ArrayList;

import tools.elf.section.Section;
import tools.elf.section.SymbolTableEntry;

import com.fenreren.linker.symbol.Container;
import com.militsa.tools.ObjectToObjectTable;

/**
 * What the link knows of one loaded ELF unit, which its sections belong to: the link section and
 * the symbol made for each of its sections and symbol entries, the emitters of its sections and
 * the relocation rules applied to them.
 */
public class ElfContext implements Container
{
	/** File the unit was read from */
	public final String file;

	/** Emitters that write the unit's control and attribute sections */
	public final ArrayList<SectionEmitter> emitters = new ArrayList<SectionEmitter>();

	/** Relocation rules */
	public RuleLinker ruleLinker = new RuleLinker();

	/** Filled by the ElfSection and ElfSymbol constructors */
	final ObjectToObjectTable linkSections = new ObjectToObjectTable();
	final ObjectToObjectTable symbols = new ObjectToObjectTable();

	public ElfContext (final String file)
	{
		this.file = file;
	}

	@Override
	public String getName () { return file; }

	/** The link section made for the section, or null */
	public ElfSection getLinkSection (final Section section)
	{
		return (ElfSection)linkSections.at(section);
	}

	/** The symbol made for the entry, or null */
	public ElfSymbol getSymbol (final SymbolTableEntry entry)
	{
		return (ElfSymbol)symbols.at(entry);
	}
}
