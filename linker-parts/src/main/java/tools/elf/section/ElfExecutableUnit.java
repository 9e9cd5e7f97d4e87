package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A linked image, laid out in segments.
 */
public class ElfExecutableUnit extends ClassFileData {

    public Segment[] segments = new Segment[0];

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateElfExecutableUnit(this);
    }
}
