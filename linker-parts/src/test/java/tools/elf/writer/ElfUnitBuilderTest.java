/*
 * Checks how ElfUnitBuilder lays out a relocatable unit. Code relocations are split between .rel
 * and .rela sections, and the unit gets a symbol table and a string table. Stack map attributes
 * from linked units are merged into one section, with their relocations moved by the size of the
 * parts before them. Section names are read back from the section name table by their offsets.
 */
package tools.elf.writer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.militsa.tools.StateSymbolTable;

import app.classfile.ConstantsHolder;
import tools.elf.section.CodeSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.Section;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.dwarf.StackMapAttribute;
import tools.elf.section.dwarf.entries.ExceptionEntry;

class ElfUnitBuilderTest {

    /**
     * Reads a zero-terminated name from a string table, with ISO-8859-1 mapping each byte to one
     * char. A table with no zero after offset runs off its end with an
     * ArrayIndexOutOfBoundsException.
     */
    private static String nameAt(byte[] table, int offset) {
        int end = offset;
        while (table[end] != 0) {
            end++;
        }
        return new String(table, offset, end - offset, StandardCharsets.ISO_8859_1);
    }

    @Test
    void buildsCodeSymbolsAndMergedAttributes() {
        // The last argument turns on the stack map, as needsStackMap shows.
        ElfUnitBuilder builder = new ElfUnitBuilder(true, 0, true);
        assertTrue(builder.needsStackMap());
        SymbolTableEntry counter = new SymbolTableEntry("counter".toCharArray(), 0, 4, 0x11, 0, 0);
        CodeSection text = new CodeSection(".text".toCharArray(), 4, new byte[12]);
        RelocationEntry field = new RelocationEntry(4, 2, counter);
        RelocationEntryAddend method = new RelocationEntryAddend(8, 10, counter, -4);
        builder.beginCode(text);
        builder.addMember(field, false);
        // The member added with false goes to .rel.text, and the one added with true goes with its
        // addend to .rela.text.
        builder.addMember(method, true);
        builder.endCode(text);
        // Closing a code section that is already closed fails with an AssertionError.
        assertThrows(AssertionError.class, () -> builder.endCode(text));

        // Two stack map parts of linked units; the second carries a relocation.
        ExceptionEntry first = new ExceptionEntry();
        ExceptionEntry second = new ExceptionEntry();
        StackMapAttribute part1 = new StackMapAttribute(ConstantsHolder.STACK_MAP_NAME, 4);
        part1.setData(new byte[] { 1, 2, 3 }, new ExceptionEntry[] { first });
        StackMapAttribute part2 = new StackMapAttribute(ConstantsHolder.STACK_MAP_NAME, 4);
        part2.setData(new byte[] { 4 }, new ExceptionEntry[] { second });
        RelocationSection partRelocations = new RelocationSection(".rel.stackmap".toCharArray(), 4, false);
        partRelocations.entries = new RelocationEntry[] { new RelocationEntry(0, 2, counter) };
        part2.relocations = new RelocationSection[] { partRelocations };
        builder.stackMapAttributes.list.add(part1);
        builder.stackMapAttributes.list.add(part2);

        builder.writeSymbols(builder.buildSymbolEntries(new StateSymbolTable(), "unit.o".toCharArray()));
        builder.finish();

        Section[] sections = builder.classFile.sections;
        String[] names = { ".shstrtab", ".text", ".rel.text", ".rela.text", ".symtab", ".strtab", ".stackmap", ".rel.stackmap" };
        assertEquals(names.length, sections.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], nameAt(builder.classFile.sectionNames.data, sections[i].nameOffset));
            // Section indices start at 1 and follow the listed order, since ELF keeps index 0 for
            // the null section.
            assertEquals(i + 1, sections[i].index);
        }
        RelocationSection fields = (RelocationSection) sections[2];
        RelocationSection methods = (RelocationSection) sections[3];
        assertSame(text, fields.section);
        assertArrayEquals(new RelocationEntry[] { field }, fields.entries);
        assertTrue(methods.hasAddends);
        assertArrayEquals(new RelocationEntry[] { method }, methods.entries);

        // The null entry, the unit's file entry, then one section entry per section pooled before.
        SymbolTableEntry[] symbols = builder.symbolTable.symbols;
        // The six entries are the null entry, unit.o and four section entries, with the .text
        // entry at index 3 and the last at index 5.
        assertEquals(6, symbols.length);
        assertEquals("unit.o", nameAt(builder.symbolTable.stringSection.data, symbols[1].nameOffset));
        assertSame(text, symbols[3].section);
        assertEquals(5, symbols[5].index);

        StackMapAttribute merged = (StackMapAttribute) sections[6];
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, merged.bytes);
        assertArrayEquals(new ExceptionEntry[] { first, second }, merged.entries);
        RelocationSection mergedRelocations = (RelocationSection) sections[7];
        assertSame(merged, mergedRelocations.section);
        // The part2 relocation at offset 0 moves by the three bytes of part1 to offset 3, and its
        // section is now the merged attribute.
        assertEquals(3, mergedRelocations.entries[0].offset);
    }
}
