package tools.elf.section;

/**
 * A section whose contents relocations can patch.
 */
public abstract class RelocatableSection extends Section implements ElfTarget {

    public RelocatableSection(char[] name, int align) {
        super(name, align);
    }
}
