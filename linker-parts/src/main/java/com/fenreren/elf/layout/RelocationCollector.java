/*
 * Gathers the relocation sections of a unit whose section field is one given target object.
 * collectRelocations stores the target, starts an empty list and visits the unit. Both unit
 * methods hand the visitor to every section of the unit, executable or relocatable, but only
 * generateRelocationSection acts, adding a relocation section when its section field is that same
 * object. The list is then copied into a new array for the caller. The target and the list are
 * fields reset on each call, so one instance cannot run two collections at the same time.
 */
package com.fenreren.elf.layout;

import tools.elf.section.dwarf.Dwarf2Section;
import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.ElfTarget;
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
import tools.elf.section.ClassFileData;
import tools.elf.ElfSectionVisitor;

import com.support.collection.ObjectList;

public class RelocationCollector implements ElfSectionVisitor {

    /**
     * This holds the matches for the call in progress. A new list is made on every call, and
     * results leave through a copied array, so an array returned earlier is not changed by a later
     * call.
     */
    private ObjectList collector;

    /**
     * The target is compared by reference, not with equals, against each relocation section's
     * section field.
     */
    private ElfTarget target;

    /**
     * Returns the relocation sections of the given unit that apply to the given target.
     */
    public RelocationSection[] collectRelocations(ClassFileData data, ElfTarget target) {
        this.target = target;
        collector = new ObjectList();
        data.accept(this);
        // The array is sized from the list after the visit, so a unit with no matching relocation
        // section gives an empty array, not null.
        RelocationSection[] sections = new RelocationSection[collector.size()];
        collector.copyInto(sections);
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
        // An executable unit is searched through its sections array, the same as a relocatable
        // one. Its segments are not visited.
        visitSections(unit);
    }

    private void visitSections(ClassFileData data) {
        Section[] sections = data.sections;
        // The walk runs from the last section to the first, so matches are found in reverse
        // section order.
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
        // Reference equality is used, so a distinct but equal target object does not match. The
        // section's entries are not visited, which keeps the entry methods idle here.
        if (section.section == target) {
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
