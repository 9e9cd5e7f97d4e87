package tools.elf.section.dwarf;

/**
 * An entry of an attribute section.
 */
public class ElementEntry {
}
