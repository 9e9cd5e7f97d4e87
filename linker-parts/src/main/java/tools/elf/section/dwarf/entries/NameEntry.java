package tools.elf.section.dwarf.entries;

/**
 * An entry of an attribute section.
 */
public class NameEntry {
}
