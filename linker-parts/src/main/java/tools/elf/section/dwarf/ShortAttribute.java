/*
 * Short value attribute section holding bytes only; DwarfVisitor receives it through its
 * ShortAttribute overload.
 */
package tools.elf.section.dwarf;

/**
 * Attribute section of short values.
 */
public class ShortAttribute extends Dwarf2Section {

    public ShortAttribute(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
