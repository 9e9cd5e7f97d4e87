/*
 * A relocation entry that also carries an explicit addend, and reaches visitors separately from
 * plain entries.
 */
package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A relocation with an explicit addend.
 */
public class RelocationEntryAddend extends RelocationEntry {

    public int addend;

    public RelocationEntryAddend(int offset, int type, SymbolTableEntry symbol, int addend) {
        super(offset, type, symbol);
        this.addend = addend;
    }

    /**
     * Overridden so that visitors reach generateRelocationEntryAddend rather than
     * generateRelocationEntry.
     */
    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateRelocationEntryAddend(this);
    }
}
