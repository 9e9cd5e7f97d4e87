/*
 * Builds ELF units by hand, dumps them through ElfDumpWriter and checks the text listing. The
 * relocatable test feeds ElfUnitBuilder a code section with one relocation of each kind, builds
 * and writes the symbols, finishes the unit, then dumps classFile; the executable test fills an
 * ElfExecutableUnit's fields directly.
 */
package com.fenreren.elf.dump;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.militsa.tools.StateSymbolTable;

import tools.elf.section.CodeSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.Section;
import tools.elf.section.Segment;
import tools.elf.section.SymbolTableEntry;
import tools.elf.writer.ElfUnitBuilder;

class ElfDumpWriterTest {

    @Test
    void dumpsBuiltRelocatableUnit() {
        StateSymbolTable names = new StateSymbolTable();
        // Little-endian, so the listing reports littleEndian; machine and flags are never set here
        // and print as 0.
        ElfUnitBuilder builder = new ElfUnitBuilder(true, 0, false);
        CodeSection text = new CodeSection(".text".toCharArray(), 4, new byte[8]);
        SymbolTableEntry puts = new SymbolTableEntry("puts".toCharArray(), 0, 0, 0x10, 0, 0);
        builder.beginCode(text);
        // The false flag files this plain relocation, offset 4 against puts, under .rel.text; the
        // true flag below files the addend one, addend 16, under .rela.text.
        builder.addMember(new RelocationEntry(4, 2, puts), false);
        builder.addMember(new RelocationEntryAddend(0, 1, builder.getOrCreateEntry(names, text), 16), true);
        builder.endCode(text);
        ArrayList<SymbolTableEntry> symbols = builder.buildSymbolEntries(names, "hello.o".toCharArray());
        // puts is appended after the built entries, so it lists sixth, as GLOBAL and UNDEF.
        symbols.add(puts);
        builder.writeSymbols(symbols);
        builder.finish();

        ElfDumpWriter dump = new ElfDumpWriter();
        builder.classFile.accept(dump);
        String listing = dump.toString();
        assertTrue(listing.startsWith("Relocatable unit\nMachine = 0\nEndianness = littleEndian\nFlags = 0\n"
                + "Section .shstrtab\n\t0 1 2 3 4 5 6 7 8 9 \n0:\t\\0. s t r t a b \\0. \n"), listing);
        // Addend 16 prints in hex as 0x10, and the section symbol from getOrCreateEntry prints
        // under the name .text.
        assertTrue(listing.contains("\nSection .text\nSection .rel.text\nRL:\t0x4\t[0x0 ]\tputs\n"
                + "Section .rela.text\nRLA:\t0x0\t[0x0 ]\t.text\taddend=0x10\nSection .symtab\n"
                + "1:\t[hello.o] FILE LOCAL DEFAULT Value=0x0 Size=0 ABS\n"
                + "2:\t[] NOTYPE LOCAL DEFAULT Value=0x0 Size=0 .shstrtab\n"), listing);
        assertTrue(listing.contains("6:\t[puts] NOTYPE GLOBAL DEFAULT Value=0x0 Size=0 UNDEF\nSection .strtab\n"), listing);
    }

    @Test
    void dumpsExecutableUnitBySegments() {
        ElfExecutableUnit unit = new ElfExecutableUnit();
        unit.machine = 40;
        unit.flags = 0x5000000;
        unit.sections = new Section[] { new ProgControlSection(".note".toCharArray(), 4) };
        unit.segments = new Segment[] { new Segment(0x8000, 64), new Segment(0x9000, 16) };
        ElfDumpWriter dump = new ElfDumpWriter();
        unit.accept(dump);
        String text = dump.toString();
        // An executable listing has no Relocatable unit line; the unset byte order shows as
        // bigEndian, and 0x5000000, 0x8000 and 0x9000 print in decimal as 83886080, 32768 and
        // 36864.
        assertTrue(text.startsWith("Machine = 40\nEndianness = bigEndian\nFlags = 83886080\nSegment: from 32768, length 64"), text);
        assertTrue(text.contains("Segment: from 36864, length 16"), text);
        // Executable units are listed by segments, so the .note section does not appear.
        assertFalse(text.contains(".note"), text);
    }
}
