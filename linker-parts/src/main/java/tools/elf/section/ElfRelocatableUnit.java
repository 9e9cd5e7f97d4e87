package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * An object unit, input or output of a link.
 */
public class ElfRelocatableUnit extends ClassFileData {

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateElfRelocatableUnit(this);
    }
}
