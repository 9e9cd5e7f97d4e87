/*
 * Adds no state to Dwarf2Section: the constructor forwards name and alignment, and accept hands
 * this section to the visitor.
 */
package tools.elf.section.dwarf.entries;

import tools.elf.section.dwarf.Dwarf2Section;
import tools.elf.section.dwarf.DwarfVisitor;

/**
 * A DWARF section of kind AbortEntry.
 */
public class AbortEntry extends Dwarf2Section {

    public AbortEntry(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
