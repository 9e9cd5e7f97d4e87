/*
 * Stack map attribute section pairing its bytes with exception entries, which the two-argument
 * setData sets together.
 */
package tools.elf.section.dwarf;

import tools.elf.section.dwarf.entries.ExceptionEntry;

/**
 * Attribute section holding stack maps, with their exception entries.
 */
public class StackMapAttribute extends Dwarf2Section {

    public ExceptionEntry[] entries = new ExceptionEntry[0];

    public StackMapAttribute(char[] name, int align) {
        super(name, align);
    }

    /**
     * The inherited one-argument setData replaces only the bytes and leaves these entries
     * unchanged.
     */
    public void setData(byte[] bytes, ExceptionEntry[] entries) {
        this.bytes = bytes;
        this.entries = entries;
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
