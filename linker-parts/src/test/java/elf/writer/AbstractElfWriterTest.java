/*
 * Checks the order in which AbstractElfWriter visits a unit built by ElfUnitBuilder: each section
 * in the unit's order, then the symbol entries. A writer that logs the name of each visit records
 * the order.
 */
package elf.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.militsa.tools.StateSymbolTable;

import tools.elf.section.CodeSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationSection;
import tools.elf.section.StringSection;
import tools.elf.section.SymbolTableEntry;
import tools.elf.writer.ElfUnitBuilder;

class AbstractElfWriterTest {

    @Test
    void visitsSectionsThenSymbolEntriesButTheNullOne() {
        ElfUnitBuilder builder = new ElfUnitBuilder(false, 0, false);
        CodeSection text = new CodeSection(".text".toCharArray(), 4, new byte[4]);
        builder.beginCode(text);
        // Adds a relocation with no symbol to the code section, which gives the unit its .rel.text
        // section.
        builder.addMember(new RelocationEntry(0, 2, null), false);
        builder.endCode(text);
        ArrayList<SymbolTableEntry> symbols = builder.buildSymbolEntries(new StateSymbolTable(), "w.o".toCharArray());
        // Is added after the built entries, so f becomes the last symbol of the table.
        symbols.add(new SymbolTableEntry("f".toCharArray(), 0, 4, 0x12, 0, text));
        builder.writeSymbols(symbols);
        builder.finish();

        StringBuilder log = new StringBuilder();
        AbstractElfWriter writer = new AbstractElfWriter() {
            @Override
            public void generateProgAllocationSection(ProgAllocationSection section) {
                log.append(section.name).append(' ');
            }

            @Override
            public void generateRelocationSection(RelocationSection section) {
                log.append(section.name).append(' ');
            }

            @Override
            public void generateStringSection(StringSection section) {
                log.append(section.name).append(' ');
            }

            @Override
            public void generateSymbolTableEntry(SymbolTableEntry entry) {
                log.append('[').append(entry.name).append("] ");
            }
        };
        builder.classFile.accept(writer);
        // The symbol table section has no override and leaves nothing in the log, but its entries
        // are visited from last to first: f, three unnamed section entries, then w.o. The null
        // entry at index 0 is skipped.
        assertEquals(".shstrtab .text .rel.text .strtab [f] [] [] [] [w.o] ", log.toString());
        // Visiting an executable unit throws.
        assertThrows(RuntimeException.class, () -> new ElfExecutableUnit().accept(writer));
    }
}
