package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A relocation: the place at offset is patched with the address of symbol.
 */
public class RelocationEntry {

    public int offset;

    /** Raw ELF info word: symbol index and relocation type. */
    public int info;

    /** Relocation type. */
    public int type;

    /** Value computed for the relocation, or null. */
    public Object value;

    public SymbolTableEntry symbol;

    public RelocationEntry(int offset, int type, SymbolTableEntry symbol) {
        this.offset = offset;
        this.type = type;
        this.symbol = symbol;
    }

    public void accept(ElfSectionVisitor visitor) {
        visitor.generateRelocationEntry(this);
    }
}
