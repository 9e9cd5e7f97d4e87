package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A section of a processor- or system-specific type, kept as raw bytes.
 */
public class TargetSpecificSection extends Section {

    /** ELF section type. */
    public int type;

    public byte[] data;

    public TargetSpecificSection(char[] name, int align, int type, byte[] data) {
        super(name, align);
        this.type = type;
        this.data = data;
    }

    public int size() {
        return this.data.length;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateTargetSpecificSection(this);
    }
}
