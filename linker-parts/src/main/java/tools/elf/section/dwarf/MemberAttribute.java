/*
 * Member attribute section pairing its bytes with element entries, which the two-argument setData
 * sets together.
 */
package tools.elf.section.dwarf;

/**
 * Attribute section holding members, with their element entries.
 */
public class MemberAttribute extends Dwarf2Section {

    /**
     * Empty until set, so readers can loop over it without a null check unless null is passed in.
     */
    public ElementEntry[] elements = new ElementEntry[0];

    public MemberAttribute(char[] name, int align) {
        super(name, align);
    }

    public void setData(byte[] bytes, ElementEntry[] elements) {
        this.bytes = bytes;
        this.elements = elements;
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
