package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A range of memory loaded from an executable unit.
 */
public class Segment {

    public int start;

    public int length;

    public Segment(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public void accept(ElfSectionVisitor visitor) {
        visitor.generateSegment(this);
    }
}
