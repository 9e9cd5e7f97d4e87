package tools.elf.section;

/**
 * What a relocation section applies to.
 */
public interface ElfTarget {
}
