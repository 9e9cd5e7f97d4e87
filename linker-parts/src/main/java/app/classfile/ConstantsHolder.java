package app.classfile;

/**
 * Names of the sections that a class builder creates.
 */
public class ConstantsHolder {

    /** Section name table, the first section of a built unit. */
    public static final char[] SECTION_NAME_TABLE_NAME = ".shstrtab".toCharArray();

    public static final char[] SYMBOL_TABLE_NAME = ".symtab".toCharArray();

    /** Name table of the symbol table. */
    public static final char[] SYMBOL_NAME_TABLE_NAME = ".strtab".toCharArray();

    /** Prefix of a relocation section without addends, followed by the target's name. */
    public static final char[] REL_PREFIX = ".rel".toCharArray();

    /** Prefix of a relocation section with addends, followed by the target's name. */
    public static final char[] RELA_PREFIX = ".rela".toCharArray();

    public static final char[] STACK_MAP_NAME = ".stackmap".toCharArray();

    public static final char[] REFERENCE_NAME = ".reference".toCharArray();

    public static final char[] SHORT_NAME = ".short".toCharArray();

    public static final char[] MEMBER_NAME = ".member".toCharArray();

    public static final char[] PARAMETER_NAME = ".parameter".toCharArray();

    public static final char[] LINE_NAME = ".line".toCharArray();

    public static final char[] TABLE_NAME = ".table".toCharArray();

    public static final char[] INNER_NAME = ".inner".toCharArray();

    public static final char[] SIMPLE_NAME = ".simple".toCharArray();

    public static final char[] FLAG_NAME = ".flag".toCharArray();

    /** Prefix of the sections generated for code, followed by '.' and the section's own name. */
    public static final char[] PREFIX = ".text".toCharArray();
}
