/*
 * Flag attribute section holding bytes only; DwarfVisitor receives it through its FlagAttribute
 * overload.
 */
package tools.elf.section.dwarf;

/**
 * Attribute section of flags.
 */
public class FlagAttribute extends Dwarf2Section {

    public FlagAttribute(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
