package tools.elf;

/**
 * Marks a visitor that walks whole ELF units; the walking itself goes through
 * {@link ElfSectionVisitor}.
 */
public interface ElfVisitor {
}
