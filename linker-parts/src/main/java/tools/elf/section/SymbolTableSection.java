package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A symbol table; entry 0 is the null symbol.
 */
public class SymbolTableSection extends Section {

    /** Table holding the names of the symbols. */
    public StringSection stringSection;

    public SymbolTableEntry[] symbols;

    public SymbolTableSection(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateSymbolTableSection(this);
    }
}
