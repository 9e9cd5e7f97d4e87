package tools.elf.section;

/**
 * A piece of a loaded unit that a section handler attaches to the output.
 */
public interface Fragment {
}
