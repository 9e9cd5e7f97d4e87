/*
 * Plain data attribute section holding bytes only; DwarfVisitor receives it through its
 * SimpleAttribute overload.
 */
package tools.elf.section.dwarf;

/**
 * Attribute section of plain data.
 */
public class SimpleAttribute extends Dwarf2Section {

    public SimpleAttribute(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
