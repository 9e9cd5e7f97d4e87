package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * An entry of a symbol table. info holds the binding (high four bits) and the type (low four
 * bits); other holds the visibility.
 */
public class SymbolTableEntry {

    public char[] name;

    public int value;

    public int size;

    public int info;

    public int other;

    /** Index of the defining section, or a special index such as 0 (undefined). */
    public int sectionIndex;

    /** Defining section, or null. */
    public Section section;

    /** Offset of the name in the symbol table's string table. */
    public int nameOffset;

    /** Index of the entry in its symbol table. */
    public int index;

    private boolean prepared;

    private boolean resolved;

    public SymbolTableEntry(char[] name, int value, int size, int info, int other, int sectionIndex) {
        this.name = name;
        this.value = value;
        this.size = size;
        this.info = info;
        this.other = other;
        this.sectionIndex = sectionIndex;
    }

    public SymbolTableEntry(char[] name, int value, int size, int info, int other, Section section) {
        this(name, value, size, info, other, 0);
        this.section = section;
    }

    public int binding() {
        return this.info >> 4;
    }

    public int type() {
        return this.info & 0xF;
    }

    public int visibility() {
        return this.other & 0x3;
    }

    public boolean hasSection() {
        return this.section != null;
    }

    public boolean isSectionSymbol() {
        return type() == 3;
    }

    public boolean isGlobal() {
        return binding() == 1;
    }

    public boolean isUndefined() {
        return this.section == null && this.sectionIndex == 0;
    }

    /** Marks the entry as ready to be written. */
    public void prepare() {
        this.prepared = true;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    /** Marks the symbol as defined by its section. */
    public void markDefined() {
        this.resolved = true;
    }

    public boolean isResolved() {
        return this.resolved;
    }

    public void accept(ElfSectionVisitor visitor) {
        visitor.generateSymbolTableEntry(this);
    }
}
