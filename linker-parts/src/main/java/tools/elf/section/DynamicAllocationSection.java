package tools.elf.section;

import tools.elf.ElfSectionVisitor;

import com.fenreren.linker.support.Address;

/**
 * Memory reserved at run time, with no contents in the unit.
 */
public class DynamicAllocationSection extends Section {

    public int size;

    /** End address of the section once linked. */
    public Address limit;

    public DynamicAllocationSection(char[] name, int align, int size) {
        super(name, align);
        this.size = size;
    }

    @Override
    public boolean isAllocated() {
        return true;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateDynamicAllocationSection(this);
    }
}
