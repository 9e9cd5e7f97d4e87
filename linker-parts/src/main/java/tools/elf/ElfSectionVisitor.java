/*
 * Declares one callback per kind of ELF element. Each unit, segment, section and entry class calls
 * its own method from accept, so an implementation receives the element already typed as its
 * concrete class. Subclasses that do not override accept share their parent's callback.
 */
package tools.elf;

import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.GroupSection;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.Segment;
import tools.elf.section.StringSection;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.SymbolTableSection;
import tools.elf.section.TargetSpecificSection;
import tools.elf.section.dwarf.Dwarf2Section;

/**
 * Visitor of the units, sections and entries of the ELF model: each element's accept calls the
 * method named after its kind.
 */
public interface ElfSectionVisitor {

    void generateElfExecutableUnit(ElfExecutableUnit unit);

    void generateElfRelocatableUnit(ElfRelocatableUnit unit);

    void generateSegment(Segment segment);

    /**
     * Every Dwarf2Section subclass lands here; to tell the exact kind, pass a DwarfVisitor to the
     * section's other accept.
     */
    void generateDwarf2Section(Dwarf2Section section);

    void generateDynamicAllocationSection(DynamicAllocationSection section);

    void generateGroupSection(GroupSection section);

    /**
     * CodeSection inherits accept from ProgAllocationSection and so arrives here too.
     */
    void generateProgAllocationSection(ProgAllocationSection section);

    void generateProgControlSection(ProgControlSection section);

    /**
     * An addend entry never comes here, since RelocationEntryAddend overrides accept.
     */
    void generateRelocationEntry(RelocationEntry entry);

    void generateRelocationEntryAddend(RelocationEntryAddend entry);

    void generateRelocationSection(RelocationSection section);

    void generateStringSection(StringSection section);

    void generateSymbolTableEntry(SymbolTableEntry entry);

    void generateSymbolTableSection(SymbolTableSection section);

    void generateTargetSpecificSection(TargetSpecificSection section);
}
