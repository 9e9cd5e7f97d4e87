package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * The relocations applying to one section.
 */
public class RelocationSection extends Section {

    public RelocationEntry[] entries;

    /** Section the relocations apply to. */
    public ElfTarget section;

    /** Table of the symbols the entries refer to. */
    public SymbolTableSection symbolTable;

    /** Whether the entries are {@link RelocationEntryAddend}s. */
    public boolean hasAddends;

    public RelocationSection(char[] name, int align, boolean hasAddends) {
        super(name, align);
        this.hasAddends = hasAddends;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateRelocationSection(this);
    }
}
