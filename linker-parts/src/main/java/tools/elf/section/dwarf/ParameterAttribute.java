/*
 * Parameter attribute section pairing its bytes with parameter entries, which the two-argument
 * setData sets together.
 */
package tools.elf.section.dwarf;

/**
 * Attribute section holding parameters, with their entries.
 */
public class ParameterAttribute extends Dwarf2Section {

    public ParameterEntry[] entries = new ParameterEntry[0];

    public ParameterAttribute(char[] name, int align) {
        super(name, align);
    }

    /**
     * The inherited one-argument setData replaces only the bytes and leaves these entries as they
     * were.
     */
    public void setData(byte[] bytes, ParameterEntry[] entries) {
        this.bytes = bytes;
        this.entries = entries;
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
