package com.fenreren.elf.layout;

import elf.format.model.dwarf.Dwarf2Section;
import elf.format.model.DynamicAllocationSection;
import elf.format.model.ElfExecutableUnit;
import elf.format.model.ElfRelocatableUnit;
import elf.format.model.ElfTarget;
import elf.format.model.GroupSection;
import elf.format.model.ProgAllocationSection;
import elf.format.model.ProgControlSection;
import elf.format.model.RelocationEntry;
import elf.format.model.RelocationEntryAddend;
import elf.format.model.RelocationSection;
import elf.format.model.Section;
import elf.format.model.Segment;
import elf.format.model.StringSection;
import elf.format.model.SymbolTableEntry;
import elf.format.model.SymbolTableSection;
import elf.format.model.TargetSpecificSection;
import elf.format.model.ClassFileData;
import elf.format.ElfSectionVisitor;

import com.common.util.ElementList;

/**
 * Gathers the relocation sections that apply to one target; every other kind of section is
 * ignored.
 */
public class RelocationCollector implements ElfSectionVisitor {

    private ElementList collector;

    private ElfTarget target;

    /**
     * Returns the relocation sections of the given unit that apply to the given target.
     */
    public RelocationSection[] collectRelocations(ClassFileData data, ElfTarget target) {
        // State is reset on each call, but it lives in fields, so one instance must not run two
        // collections at once.
        this.target = target;
        collector = new ElementList();
        data.accept(this);
        // The array is sized to exactly the number of matches; with no matches it is empty, never
        // null.
        RelocationSection[] sections = new RelocationSection[collector.size()];
        collector.copyTo(sections);
        return sections;
    }

    /**
     * @see ElfSectionVisitor#generateSegment(Segment)
     */
    @Override
    public void generateSegment(Segment segment) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateDwarf2Section(Dwarf2Section)
     */
    @Override
    public void generateDwarf2Section(Dwarf2Section section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateDynamicAllocationSection(DynamicAllocationSection)
     */
    @Override
    public void generateDynamicAllocationSection(DynamicAllocationSection section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateElfExecutableUnit(ElfExecutableUnit)
     */
    @Override
    public void generateElfExecutableUnit(ElfExecutableUnit unit) {
        // Executable units are searched through their sections, the same as relocatable units.
        visitSections(unit);
    }

    private void visitSections(ClassFileData data) {
        Section[] sections = data.sections;
        // Sections are visited from last to first, so the result lists the matching relocation
        // sections in reverse of the unit's section order.
        for (int i = sections.length; --i >= 0;) {
            sections[i].accept(this);
        }
    }

    /**
     * @see ElfSectionVisitor#generateElfRelocatableUnit(ElfRelocatableUnit)
     */
    @Override
    public void generateElfRelocatableUnit(ElfRelocatableUnit unit) {
        visitSections(unit);

    }

    /**
     * @see ElfSectionVisitor#generateGroupSection(GroupSection)
     */
    @Override
    public void generateGroupSection(GroupSection section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateProgAllocationSection(ProgAllocationSection)
     */
    @Override
    public void generateProgAllocationSection(ProgAllocationSection section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateProgControlSection(ProgControlSection)
     */
    @Override
    public void generateProgControlSection(ProgControlSection section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateRelocationEntry(RelocationEntry)
     */
    @Override
    public void generateRelocationEntry(RelocationEntry section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateRelocationEntryAddend(RelocationEntryAddend)
     */
    @Override
    public void generateRelocationEntryAddend(RelocationEntryAddend section) {
        // No effects

    }

    /**
     * @see ElfSectionVisitor#generateRelocationSection(RelocationSection)
     */
    @Override
    public void generateRelocationSection(RelocationSection section) {
        // Identity comparison: a distinct but equal target object does not match, and a null
        // target matches only sections whose target is null.
        if (section.target == target) {
            collector.add(section);
        }
    }

    /**
     * @see ElfSectionVisitor#generateStringSection(StringSection)
     */
    @Override
    public void generateStringSection(StringSection section) {
        // No effects
    }

    /**
     * @see ElfSectionVisitor#generateSymbolTableEntry(SymbolTableEntry)
     */
    @Override
    public void generateSymbolTableEntry(SymbolTableEntry section) {
        // No effects
    }

    /**
     * @see ElfSectionVisitor#generateSymbolTableSection(SymbolTableSection)
     */
    @Override
    public void generateSymbolTableSection(SymbolTableSection section) {
    }

    /**
     * @see ElfSectionVisitor#generateTargetSpecificSection(TargetSpecificSection)
     */
    @Override
    public void generateTargetSpecificSection(TargetSpecificSection section) {
    }

}
