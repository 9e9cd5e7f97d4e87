/*
 * Marks as referenced the symbols reached by one linker section's relocations and the allocated
 * sections of that section's group. load stores the linker, the ELF context and the raw ELF
 * section in fields, then dispatches on the section's type. Allocation and control sections walk
 * their relocation entries, and each entry comes back to generateRelocationEntry, which marks its
 * symbol unless the linker ignores that relocation. The fields must be set before dispatch because
 * the entry handler reads them.
 */
package com.fenreren.linker.loaders.elf;

import tools.elf.ElfSectionVisitor;
import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.GroupSection;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.Section;
import tools.elf.section.Segment;
import tools.elf.section.StringSection;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.SymbolTableSection;
import tools.elf.section.TargetSpecificSection;
import tools.elf.section.dwarf.Dwarf2Section;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.SectionLoader;
import com.fenreren.linker.symbol.Method;

public class RelocationVisitor implements SectionLoader, ElfSectionVisitor
{
	public LinkerContext linker;
	public ElfContext context;
	public Section section;

	// Marks the symbols and sections referenced by the section
	@Override
	public void load(final Method method, final LinkerContext linker)
	{
		// These are stored first because generateRelocationEntry reads linker, context and section
		// during the dispatch below.
		this.linker = linker;
		// The cast requires the Method to be an ElfSection; its context maps ELF entries to linker
		// symbols and linker sections.
		final ElfSection linkSection = (ElfSection)method;
		context = linkSection.context;
		section = linkSection.getElfSection();
		section.accept(this);

		// Mark the allocated sections of the group as referenced
		if (section.group != null)
		{
			// Group members are handled after the relocation walk; each allocated member is marked
			// through its linker section, and members that are not allocated are skipped.
			Section[] sections = section.group.members;
			for (int i=sections.length;--i >=0;)
			{
				Section auxSection = sections[i];
				if (auxSection.isAllocated())
				{
					// Mark the section as being referenced
					linker.markSectionReferenced(linkSection.context.getLinkSection(auxSection));
				}
			}
		}
	}

	@Override
	public void generateElfRelocatableUnit (final ElfRelocatableUnit unit)
	{
		// Reaching this handler raises AssertionError instead of marking anything.
		throw new AssertionError();
	}

	@Override
	public void generateStringSection (final StringSection section)
	{
	}

	@Override
	public void generateGroupSection (final GroupSection section)
	{
	}

	@Override
	public void generateDynamicAllocationSection (final DynamicAllocationSection section)
	{
		processRelocations (section);
	}

	@Override
	public void generateProgControlSection (final ProgControlSection section)
	{
		processRelocations (section);
	}

	@Override
	public void generateRelocationEntry (final RelocationEntry entry)
	{
		// Here we just have to mark the symbol as referenced
		SymbolTableEntry symbol = entry.symbol;
		// An entry with no symbol has nothing to mark and is skipped.
		if (symbol != null)
		{
			// Relocations to control sections are ignored
			if (linker.isIgnoredRelocation(section,entry))
			{
				// An ignored relocation is only logged, at level 1, and its symbol stays unmarked.
				linker.log(1,"Ignored relocation to control section ["+new String(symbol.name)+"]");
			}
			else
			{
				// Mark the symbol as being referenced
				linker.markSymbolReferenced(context.getSymbol(symbol),context);
			}
		}
	}

	@Override
	public void generateProgAllocationSection (final ProgAllocationSection section)
	{
		processRelocations (section);
	}

	/**
	 * Addend entries mark their symbol exactly as plain entries do.
	 */
	@Override
	public void generateRelocationEntryAddend (final RelocationEntryAddend entry) { generateRelocationEntry (entry); }
	/**
	 * These section and entry kinds mark nothing.
	 */
	@Override
	public void generateSymbolTableEntry (final SymbolTableEntry entry) {}
	@Override
	public void generateRelocationSection (final RelocationSection section) {}
	@Override
	public void generateSegment (final Segment section) {}
	@Override
	public void generateSymbolTableSection (final SymbolTableSection section) {}
	@Override
	public void generateElfExecutableUnit (final ElfExecutableUnit unit) {}
	@Override
	public void generateTargetSpecificSection (final TargetSpecificSection section) {}
	@Override
	public void generateDwarf2Section (final Dwarf2Section section) {}

	// Helpers
	private void processRelocations (final Section section)
	{
		// Process the relocation sections
		RelocationSection[] sections = section.relocations;
		// Walks every relocation section attached to the section, last to first, and every entry
		// within it; an empty array leaves nothing to mark.
		for (int i=sections.length;--i>=0;)
		{
			RelocationEntry[] entries = sections[i].entries;
			for (int j=entries.length;--j>=0;)
			{
				// Dispatch lands in generateRelocationEntry or its addend variant, which both read
				// the fields set by load.
				entries[j].accept (this);
			}
		}
	}
}
