package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A group of sections that are kept or dropped together.
 */
public class GroupSection extends Section {

    /** Symbol naming the group. */
    public SymbolTableEntry symbol;

    public Section[] members;

    public GroupSection(char[] name, int align, SymbolTableEntry symbol, Section[] members) {
        super(name, align);
        this.symbol = symbol;
        this.members = members;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateGroupSection(this);
    }
}
