/*
 * Line number attribute section holding bytes only; DwarfVisitor receives it through its
 * LineAttribute overload.
 */
package tools.elf.section.dwarf;

/**
 * Attribute section of line numbers.
 */
public class LineAttribute extends Dwarf2Section {

    public LineAttribute(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
