/*
 * Base of the debug and attribute sections: it holds raw bytes and reports every subclass to the
 * ELF visitor as one kind, leaving the exact kind to the DwarfVisitor accept.
 */
package tools.elf.section.dwarf;

import tools.elf.ElfSectionVisitor;
import tools.elf.section.RelocatableSection;

/**
 * A debug or attribute section; {@link #accept(DwarfVisitor)} tells its kind.
 */
public abstract class Dwarf2Section extends RelocatableSection {

    /**
     * Empty, not null, until setData stores the given array.
     */
    public byte[] bytes = new byte[0];

    public Dwarf2Section(char[] name, int align) {
        super(name, align);
    }

    public void setData(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateDwarf2Section(this);
    }

    public abstract void accept(DwarfVisitor visitor);
}
