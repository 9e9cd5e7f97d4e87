/*
 * Reference attribute section pairing its bytes with local variable entries, which the
 * two-argument setData sets together.
 */
package tools.elf.section.dwarf;

import tools.elf.section.dwarf.entries.LocalVariableEntry;

/**
 * Attribute section holding references, with their local variable entries.
 */
public class ReferenceAttribute extends Dwarf2Section {

    public LocalVariableEntry[] entries = new LocalVariableEntry[0];

    public ReferenceAttribute(char[] name, int align) {
        super(name, align);
    }

    /**
     * The inherited one-argument setData replaces only the bytes and leaves these entries
     * unchanged, which can leave them out of step.
     */
    public void setData(byte[] bytes, LocalVariableEntry[] entries) {
        this.bytes = bytes;
        this.entries = entries;
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
