package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * An ELF unit: its header values and its sections.
 */
public abstract class ClassFileData {

    /** True for a little-endian unit. */
    public boolean littleEndian;

    public int machine;

    /** Processor-specific flags. */
    public int flags;

    public Section[] sections = new Section[0];

    /** Table of the section names. */
    public StringSection sectionNames;

    public abstract void accept(ElfSectionVisitor visitor);
}
