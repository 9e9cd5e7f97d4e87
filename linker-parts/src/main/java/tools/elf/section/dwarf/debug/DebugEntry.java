/*
 * Adds no state to Dwarf2Section: the constructor forwards name and alignment; accept hands this
 * section to the visitor.
 */
package tools.elf.section.dwarf.debug;

import tools.elf.section.dwarf.Dwarf2Section;
import tools.elf.section.dwarf.DwarfVisitor;

/**
 * A DWARF section of kind DebugEntry.
 */
public class DebugEntry extends Dwarf2Section {

    public DebugEntry(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
