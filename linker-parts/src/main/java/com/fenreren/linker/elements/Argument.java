package com.fenreren.linker.elements;

/**
 * A relocation of generated code: the place at offset is patched by the relocation type, from a
 * named external symbol, from a value inside the same code, or from the addend alone.
 */
public class Argument {
    public final int offset;
    /** Name of the external symbol, or null */
    public final char[] symbol;
    public final boolean external;
    /** Decoded type of the external symbol, or -1 */
    public final int symbolType;
    /** Whether the target is a place inside the same code */
    public final boolean local;
    /** Value of the local target, or -1 */
    public final int value;
    public final boolean global;
    public final int type;
    public final boolean hasAddend;
    /** The addend, or -1 without addends */
    public final int addend;

    public Argument( int offset, int type, boolean hasAddend, int addend ) {
        this(offset, null, false, -1, false, -1, false, type, hasAddend, addend);
    }

    public Argument( int offset, char[] symbol, boolean external, int symbolType, boolean local, int value, boolean global, int type, boolean hasAddend, int addend ) {
        this.offset = offset;
        this.symbol = symbol;
        this.external = external;
        this.symbolType = symbolType;
        this.local = local;
        this.value = value;
        this.global = global;
        this.type = type;
        this.hasAddend = hasAddend;
        this.addend = addend;
    }
}
