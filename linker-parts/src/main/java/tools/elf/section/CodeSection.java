package tools.elf.section;

/**
 * A code region of a built unit; its field and method relocations apply to it.
 */
public class CodeSection extends ProgAllocationSection {

    public CodeSection(char[] name, int align, byte[] data) {
        super(name, align, data);
    }
}
