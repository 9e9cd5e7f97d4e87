/*
 * Checks the ELF loading side of the linker: common symbols laid out in a LinkSection, LinkSymbol
 * addresses taken from their ElfSection's bounds, RelocationVisitor marking referenced symbols and
 * sections, and SectionEmitter recording bounds, relocating sections through the context's
 * RuleLinker and reporting its failures. Each test builds sections by hand and wraps them in
 * ElfSection objects sharing one ElfContext for a.o.
 */
package com.fenreren.linker.loaders.elf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.InstructionBuilder;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.messages.Encoder;
import com.fenreren.linker.support.Address32;

import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.GroupSection;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocatableSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationSection;
import tools.elf.section.Section;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.dwarf.LineAttribute;
import tools.elf.section.dwarf.StackMapAttribute;
import tools.elf.section.dwarf.entries.ExceptionEntry;
import tools.elf.writer.ElfUnitBuilder;

class ElfLoadersTest {
    private final ElfContext context = new ElfContext("a.o");
    private final LinkerContext linker = new LinkerContext();

    private static SymbolTableEntry entry( String name, int value, int size ) {
        return new SymbolTableEntry(name.toCharArray(), value, size, 0x10, 0, 1);
    }

    private static ProgAllocationSection text( String name ) {
        return new ProgAllocationSection(name.toCharArray(), 4, new byte[8]);
    }

    private ElfSection placed( Section section, int start, int end ) {
        ElfSection s = new ElfSection(context, section);
        s.setBounds(new Address32(start), new Address32(end));
        return s;
    }

    @Test
    void aliasedSymbolsAreLaidOutWithTheirAlignmentsAndLinkSymbolsAddressedFromTheirSection() {
        LinkSection commons = new LinkSection(context, "COMMON".toCharArray());
        // value is the alignment until allocate makes it the offset
        SymbolTableEntry a = entry("a", 4, 5), b = entry("b", 8, 6), c = entry("c", 6, 2);
        // Each start is rounded up to the symbol's alignment: a at 0 ends at 5, b at 8 ends at 14,
        // c at 18, the next multiple of 6, ends at 20, the size.
        for( SymbolTableEntry e : new SymbolTableEntry[] { a, b, c } )
            commons.allocate(new AliasedSymbol(context, e, commons));
        assertEquals(List.of(0, 8, 18), List.of(a.value, b.value, c.value));
        assertEquals(20, commons.getSize());
        // The resulting alignment, 48, is a multiple of all three alignments 4, 8 and 6.
        assertEquals(48, commons.getAlignment());

        ElfSection section = new ElfSection(context, text(".text"));
        LinkSymbol main = new LinkSymbol(context, entry("main", 4, 0), section);
        // main has no address until its section has bounds; then it is the start plus its value,
        // 0x100 + 4 = 0x104.
        assertNull(main.getSymbolData());
        section.setBounds(new Address32(0x100), new Address32(0x108));
        assertEquals(0x104, main.getSymbolData().u8());
    }

    @Test
    void relocationsMarkTheirSymbolsButIgnoredOnesAreLoggedAndTheGroupsAllocatedMembersMarked() {
        ProgAllocationSection code = text(".text"), data = text(".data");
        ProgControlSection control = new ProgControlSection(".ctl".toCharArray(), 4);
        SymbolTableEntry f = entry("f", 0, 4), g = entry("g", 0, 4);
        LinkSymbol fs = new LinkSymbol(context, f, new ElfSection(context, data));
        new LinkSymbol(context, g, new ElfSection(context, control));
        RelocationSection rel = new RelocationSection(".rel.text".toCharArray(), 4, false);
        RelocationEntry ignored = new RelocationEntry(4, 1, g);
        // Three relocations: to f in .data, to g in the control section, listed as ignored below,
        // and one with no symbol.
        rel.entries = new RelocationEntry[] { new RelocationEntry(0, 1, f), ignored, new RelocationEntry(8, 1, null) };
        code.relocations = new RelocationSection[] { rel };
        // The group, keyed by f, ties .text, .ctl and .data together, so loading .text also marks
        // the group's allocated members.
        code.group = new GroupSection(".group".toCharArray(), 4, f, new Section[] { code, control, data });
        ElfSection codeSection = new ElfSection(context, code);
        linker.ignoredRelocations.add(ignored);
        // Log level 1 makes the ignored relocation print to System.out, captured here and restored
        // in finally even if load throws.
        linker.getOptions().logLevel = 1;

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        try {
            new RelocationVisitor().load(codeSection, linker);
        } finally {
            System.setOut(out);
        }
        assertEquals("Ignored relocation to control section [g]", log.toString().trim());
        // Only f is referenced: g's relocation is ignored and the third has no symbol.
        assertEquals(Set.of(fs), linker.referencedSymbols);
        // The marked sections are .text itself and the allocated .data member; the control section
        // .ctl is not.
        assertEquals(Set.of(codeSection, context.getLinkSection(data)), linker.referencedSections);
    }

    @Test
    void emitterRecordsBoundsThenEmitsControlAndAttributeSectionsReportingRelocationFailures() {
        ProgAllocationSection code = text(".text");
        DynamicAllocationSection bss = new DynamicAllocationSection(".bss".toCharArray(), 4, 16);
        ProgControlSection control = new ProgControlSection(".ctl".toCharArray(), 4);
        StackMapAttribute stackMap = new StackMapAttribute(".sm".toCharArray(), 4);
        stackMap.setData(new byte[4], new ExceptionEntry[0]);
        LineAttribute lines = new LineAttribute(".line".toCharArray(), 4);
        ElfRelocatableUnit elf = new ElfRelocatableUnit();
        elf.sections = new Section[] { code, bss, control, stackMap, lines };
        Node at = new Node();
        // Fails on two sections, with an InstructionBuilder carrying a script Node for .ctl and an
        // Encoder for .sm, and relocates the rest through super.
        context.ruleLinker = new RuleLinker() {
            @Override
            public void relocate( SectionEmitter emitter, ElfContext context, RelocatableSection section ) {
                if( section == control ) throw new InstructionBuilder(at);
                if( section == stackMap ) throw new Encoder();
                super.relocate(emitter, context, section);
            }
        };
        // The unit's source name and text let the InstructionBuilder failure be reported against
        // a.lsc.
        linker.unit = new Unit();
        linker.unit.sourceNames = new String[] { "a.lsc" };
        linker.unit.sourceTexts = new char[][] { "x = 1;".toCharArray() };
        // hasStack true makes the builder collect attribute sections into its groups.
        ElfUnitBuilder builder = new ElfUnitBuilder(true, 0, true);

        SectionEmitter emitter = new SectionEmitter();
        for( ElfSection s : new ElfSection[] { placed(code, 0x100, 0x108), placed(bss, 0x200, 0x210) } )
            emitter.attach(linker, builder, s, emitter.getFragment(linker, s));
        assertEquals(0x100, code.base.u8());
        assertEquals(0x210, bss.limit.u8());
        assertEquals(List.of(emitter), context.emitters);

        for( SectionEmitter e : context.emitters )
            elf.accept(e);
        // Only .text and .line are relocated: the two failing sections throw, and .bss, a
        // DynamicAllocationSection, is not relocated.
        assertEquals(List.of(code, lines), context.ruleLinker.relocated);
        // The attribute sections still reach the builder's groups, .sm even though its relocation
        // failed.
        assertEquals(stackMap, builder.stackMapAttributes.list.elements[0]);
        assertEquals(lines, builder.lineAttributes.list.elements[0]);
        // currentNotification 1 means two reports, whose files are the script a.lsc and the object
        // a.o.
        assertEquals(1, linker.reporter.currentNotification);
        assertEquals(List.of("a.lsc", "a.o"), Arrays.asList(linker.reporter.filenames).subList(0, 2));
        builder.finish();
        // After finish the control section is still among the unit's sections despite its failed
        // relocation.
        assertTrue(Arrays.asList(builder.classFile.sections).contains(control));
    }
}
