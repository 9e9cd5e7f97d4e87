package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * Program data that controls the link and occupies no memory.
 */
public class ProgControlSection extends RelocatableSection {

    public ProgControlSection(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateProgControlSection(this);
    }
}
