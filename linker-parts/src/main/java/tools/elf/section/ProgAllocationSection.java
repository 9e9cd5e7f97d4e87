package tools.elf.section;

import tools.elf.ElfSectionVisitor;

import com.fenreren.linker.support.Address;

/**
 * Program data or code that occupies memory.
 */
public class ProgAllocationSection extends RelocatableSection {

    public byte[] data;

    /** Address of the section once linked. */
    public Address base;

    public ProgAllocationSection(char[] name, int align, byte[] data) {
        super(name, align);
        this.data = data;
    }

    @Override
    public boolean isAllocated() {
        return true;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateProgAllocationSection(this);
    }
}
