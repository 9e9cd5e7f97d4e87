package tools.elf.section.dwarf;

/**
 * Attribute section of inner data; it keeps bytes only.
 */
public class InnerAttribute extends Dwarf2Section {

    public InnerAttribute(char[] name, int align) {
        super(name, align);
    }

    /**
     * The entries are not kept.
     */
    public void setData(byte[] bytes, Object[] entries) {
        this.bytes = bytes;
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
