package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A section of an ELF unit.
 */
public abstract class Section implements Fragment {

    public char[] name;

    public int align;

    /** Offset of the name in the unit's section name table. */
    public int nameOffset;

    /** Index of the section in its unit. */
    public int index;

    /** Group the section belongs to, or null. */
    public GroupSection group;

    /** Relocation sections applying to this section. */
    public RelocationSection[] relocations = new RelocationSection[0];

    public Section(char[] name, int align) {
        this.name = name;
        this.align = align;
    }

    /** Whether the section occupies memory in the linked image. */
    public boolean isAllocated() {
        return false;
    }

    public abstract void accept(ElfSectionVisitor visitor);
}
