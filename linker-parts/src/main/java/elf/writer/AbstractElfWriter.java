/*
 * Base for writers that walk a relocatable unit. Executable units and segments throw
 * RuntimeException, and the other section methods here do nothing except the symbol table one, so
 * subclasses override what they need. Visiting a relocatable unit first hands this writer to each
 * section in order, and generateSymbolTableSection records each symbol table in collector along
 * the way. Only after all sections are done are the entries of the recorded tables visited, so
 * section-level work always comes before any symbol entry is seen. generateSymbolTableEntry is not
 * defined here.
 */
package elf.writer;

import tools.elf.section.dwarf.Dwarf2Section;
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
import tools.elf.ElfSectionVisitor;
import tools.elf.ElfVisitor;

import com.support.collection.ObjectList;

public abstract class AbstractElfWriter implements ElfVisitor, ElfSectionVisitor {

    /**
     * Symbol table sections collected while visiting the sections of a unit.
     */
    protected ObjectList collector;
    
	/**
	 * Executable units are not supported, and calling this always throws.
	 */
	@Override
	public void generateElfExecutableUnit(ElfExecutableUnit unit) {
		throw new RuntimeException();
	}

	@Override
	public void generateElfRelocatableUnit(ElfRelocatableUnit unit) {
		// A new list is made for each unit, so tables from an earlier unit are not visited again.
		// generateSymbolTableSection adds to this list and would fail on a null collector if it
		// were reached before this line.
		collector = new ObjectList();
		Section[] sections = unit.sections;
		for (int i = -1, length = sections.length; ++i < length;) {
			sections[i].accept(this);
		}
        
        // Generate the symbol table entries except the first one
		Object[] elements = collector.elements;
        // This reads the list's backing array directly and takes its bound from size(), not from
        // the array's length. The cast holds while only symbol tables are added, and tables are
        // taken from last to first.
        for (int i = collector.size(); --i >= 0;) {
            SymbolTableEntry[] e = ((SymbolTableSection) elements[i]).symbols;
            // Because j > 0 stops before index 0, a table holding only one entry visits nothing.
            // The other entries run from last to first.
            for (int j = e.length; --j > 0;) {
                e[j].accept(this);
            }
        }
	}

    /**
     * @see ElfSectionVisitor#generateDwarf2Section(Dwarf2Section)
     */
    @Override
    public void generateDwarf2Section(Dwarf2Section section) {
        
    }

    /**
     * @see ElfSectionVisitor#generateDynamicAllocationSection(DynamicAllocationSection)
     */
    @Override
    public void generateDynamicAllocationSection(DynamicAllocationSection section) {
    }


    /**
     * @see ElfSectionVisitor#generateGroupSection(GroupSection)
     */
    @Override
    public void generateGroupSection(GroupSection section) {
    }

    /**
     * @see ElfSectionVisitor#generateSegment(Segment)
     */
    @Override
    public void generateSegment(Segment segment) {
        // Segments belong to executable units, which this writer rejects, so this throws as well.
        throw new RuntimeException();
    }

    /**
     * @see ElfSectionVisitor#generateProgAllocationSection(ProgAllocationSection)
     */
    @Override
    public void generateProgAllocationSection(ProgAllocationSection section) {
    }

    /**
     * @see ElfSectionVisitor#generateProgControlSection(ProgControlSection)
     */
    @Override
    public void generateProgControlSection(ProgControlSection section) {
    }

    /**
     * @see ElfSectionVisitor#generateRelocationEntry(RelocationEntry)
     */
    @Override
    public void generateRelocationEntry(RelocationEntry section) {
    }

    /**
     * @see ElfSectionVisitor#generateRelocationEntryAddend(RelocationEntryAddend)
     */
    @Override
    public void generateRelocationEntryAddend(RelocationEntryAddend section) {
    }

    /**
     * @see ElfSectionVisitor#generateRelocationSection(RelocationSection)
     */
    @Override
    public void generateRelocationSection(RelocationSection section) {
    }

    /**
     * @see ElfSectionVisitor#generateStringSection(StringSection)
     */
    @Override
    public void generateStringSection(StringSection section) {
    }

    /**
     * @see ElfSectionVisitor#generateTargetSpecificSection(TargetSpecificSection)
     */
    @Override
    public void generateTargetSpecificSection(TargetSpecificSection section) {
    }
    
    @Override
    public void generateSymbolTableSection(SymbolTableSection section) {
        // This only records the table. Its entries are visited after every section has been handed
        // this writer, in the second loop of generateElfRelocatableUnit.
        collector.add(section);
    }

}
