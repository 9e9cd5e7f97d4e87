/*
 * A Dwarf2Section that also carries an array of name entries; setData replaces the bytes and the
 * entries together, and accept passes the section to the visitor.
 */
package tools.elf.section.dwarf;

import tools.elf.section.dwarf.entries.NameEntry;

/**
 * Attribute section holding a table, with its name entries.
 */
public class TableAttribute extends Dwarf2Section {

    public NameEntry[] entries = new NameEntry[0];

    public TableAttribute(char[] name, int align) {
        super(name, align);
    }

    public void setData(byte[] bytes, NameEntry[] entries) {
        this.bytes = bytes;
        this.entries = entries;
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
