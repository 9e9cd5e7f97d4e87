/*
 * Checks that RelocationCollector finds, in a finished unit, the relocation sections that
 * ElfUnitBuilder created for one target section.
 */
package com.fenreren.elf.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import tools.elf.section.CodeSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.Section;
import tools.elf.writer.ElfUnitBuilder;

class RelocationCollectorTest {

    @Test
    void collectsTheRelocationSectionsOfOneTarget() {
        ElfUnitBuilder builder = new ElfUnitBuilder(true, 0, false);
        CodeSection text = new CodeSection(".text".toCharArray(), 4, new byte[8]);
        CodeSection data = new CodeSection(".data".toCharArray(), 4, new byte[4]);
        builder.beginCode(text);
        // Relocations with a null symbol are accepted; only their placement under .rel or .rela is
        // checked here.
        builder.addMember(new RelocationEntry(0, 2, null), false);
        builder.addMember(new RelocationEntryAddend(4, 1, null, 8), true);
        builder.endCode(text);
        builder.beginCode(data);
        builder.addMember(new RelocationEntry(0, 2, null), false);
        builder.endCode(data);
        builder.finish();
        // .shstrtab .text .rel.text .rela.text .data .rel.data
        Section[] sections = builder.classFile.sections;

        RelocationCollector collector = new RelocationCollector();
        // For .text the addend section at index 3 comes back before the plain one at index 2.
        assertArrayEquals(new Section[] { sections[3], sections[2] }, collector.collectRelocations(builder.classFile, text));
        // Only .rel.data belongs to .data; the .text relocation sections are not mixed in.
        assertArrayEquals(new Section[] { sections[5] }, collector.collectRelocations(builder.classFile, data));
        // A section the builder never saw yields an empty array, not null.
        assertEquals(0, collector.collectRelocations(builder.classFile, new CodeSection(".bss".toCharArray(), 4, null)).length);
    }
}
