/*
 * Exercises the two Icetea invoke handlers. The section handler turns an invoke of the call
 * symbol, bound to an ELF method, into a generated call. Its code is the method's section bytes,
 * with one argument per relocation. The same handler links call sites, copies the ELF other field
 * onto output symbols and reports unsupported layouts as errors. The template handler finds
 * template files along the search paths, fills them for each invoke and writes the results to the
 * output directory on finish.
 */
package com.fenreren.linker.thirdparty.icetea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.elements.Argument;
import com.fenreren.linker.folding.ast.*;
import com.fenreren.linker.loaders.Loader;
import com.fenreren.linker.loaders.elf.*;
import com.fenreren.linker.support.Address32;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.thirdparty.ThirdPartySupportIcetea;
import com.fenreren.linker.thirdparty.icetea.errors.ErrorFactory;

import tools.elf.section.*;
import tools.elf.writer.ElfUnitBuilder;

class InvokeHandlersTest {
    private final LinkerContext linker = new LinkerContext();
    private final Unit unit = linker.unit = new Unit();
    private final ThirdPartySupportIcetea support = new ThirdPartySupportIcetea();

    InvokeHandlersTest() {
        unit.root = new Node();
        support.initialize(linker);
    }

    /**
     * Builds a non-weak statement with a constant value; it is not registered, so the linker
     * cannot find it by name.
     */
    private Statement statement( char[] name, int value ) {
        return new Statement(unit.root, unit, name, 0, false, new Constant(unit.root, linker.intConstant(value)));
    }

    @Test
    void sectionHandlerGeneratesTheInvokeCodeLinksCallsAndPropagatesEntries() {
        ElfRelocatableUnit elf = new ElfRelocatableUnit();
        ProgAllocationSection text = new ProgAllocationSection(".text".toCharArray(), 4, new byte[8]);
        // Info 0x12 marks a global function, and section index 0 leaves puts undefined. The local
        // section symbol below (0x03) sits in .text with value 4.
        SymbolTableEntry puts = new SymbolTableEntry("puts".toCharArray(), 0, 0, 0x12, 0, 0);
        SymbolTableEntry here = new SymbolTableEntry(new char[0], 4, 0, 0x03, 0, text);
        RelocationSection rel = new RelocationSection(".rela.text".toCharArray(), 4, true);
        rel.section = text;
        // Gives one relocation against an external symbol, one against a local symbol in the
        // section and one with no symbol at all.
        rel.entries = new RelocationEntry[] { new RelocationEntryAddend(0, 2, puts, 8),
            new RelocationEntryAddend(4, 3, here, -4), new RelocationEntryAddend(6, 5, null, 2) };
        elf.sections = new Section[] { text, rel };
        ElfContext context = new ElfContext("invoke.o");
        // The other field 7 on the call symbol is the value that propagateData later copies to the
        // output symbols.
        SymbolTableEntry callEntry = new SymbolTableEntry(support.callSymbolName, 0, 0, 0x12, 7, text);
        linker.register(new LinkSymbol(context, callEntry, new ElfMethod(context, text, elf)));

        SectionInvokeHandler handler = new SectionInvokeHandler(support);
        // The masking statement marks where the invoke appears; the Load of it is the invoke's
        // only argument and becomes the value the call returns.
        Statement masking = statement(support.callSymbolName, 0);
        Load caller = new Load(unit.root, masking);
        InvokeRequest request = new InvokeRequest(support.callSymbolName, masking, new Expression[] { caller });
        Reference reference = (Reference)handler.resolveInvoke(request);

        Call call = (Call)unit.getMembers()[0];
        assertEquals(".text.__icetea_call", new String(call.name));
        assertSame(call.name, reference.name);
        assertEquals(4, call.alignment.asConstant().value.u4());
        assertNotNull(reference.target);
        Nop code = (Nop)call.initializers[0];
        // The section's byte array is shared rather than copied, and the arguments follow the
        // relocation entries in order.
        assertSame(text.data, code.code);
        Argument external = code.arguments[0], inside = code.arguments[1], bare = code.arguments[2];
        assertEquals("puts", new String(external.symbol));
        assertTrue(external.external && !external.local);
        assertEquals(1, external.symbolType);
        // The addend 8 of the puts relocation is kept on its argument, and the local symbol's
        // value 4 becomes the value of the second argument.
        assertEquals(8, external.addend);
        assertTrue(inside.local && !inside.global);
        assertEquals(4, inside.value);
        assertNull(bare.symbol);
        assertEquals(6, bare.offset);
        assertSame(caller, ((Return)call.initializers[1]).value);

        Statement site = statement(support.entrySymbolName, 1);
        assertSame(masking.expression, handler.linkCall(new CallSite(support.callSymbolName, site), new CallSite(null, masking)));

        ElfUnitBuilder builder = new ElfUnitBuilder(true, 0, false);
        SymbolTableEntry[] out = { new SymbolTableEntry(support.callSymbolName, 0, 0, 0, 0, 1),
            new SymbolTableEntry(support.entrySymbolName, 0, 0, 0, 0, 1), new SymbolTableEntry("puts".toCharArray(), 0, 0, 0, 0, 0) };
        builder.symbolTable.symbols = out;
        // Only the symbols named as the call or entry symbol receive the call symbol's other value
        // 7, while puts keeps 0.
        handler.propagateData(new ElfUnit(new Loader(), elf), new Loader(), builder);
        assertEquals(7, out[0].other);
        assertEquals(7, out[1].other);
        assertEquals(0, out[2].other);

        SymbolBinding binding = new SymbolBinding(masking, null);
        // Setting the binding's value writes 0x40 into the masking statement's constant, yet
        // getValue reports 4.
        binding.setValue(new Address32(0x40));
        assertEquals(0x40, masking.getConstant().u4());
        assertEquals(4, binding.getValue());

        // a second relocation section, a relocation the linker resolves, a method that is not ELF
        RelocationSection second = new RelocationSection(".rel.text".toCharArray(), 4, false);
        second.section = text;
        elf.sections = new Section[] { text, rel, second };
        assertEquals("Too many relocation sections for .text", assertThrows(ErrorFactory.class, () -> handler.resolveInvoke(request)).getMessage());
        elf.sections = new Section[] { text, rel };
        // Once the linker holds a statement named puts, the relocation against puts resolves
        // inside the linker, and the handler rejects that case.
        linker.register(statement("puts".toCharArray(), 0));
        assertEquals("Unsupported relocation in .text", assertThrows(ErrorFactory.class, () -> handler.resolveInvoke(request)).getMessage());
        // Is a method symbol that is not an ElfMethod, used to reach the error for a raw invoke
        // bound to a non-ELF method.
        class ScriptMethod extends ElfSection implements MethodSymbol {
            ScriptMethod( ElfContext c, Section s ) { super(c, s); }
            public int getId() { return 1; }
        }
        linker.register(new LinkSymbol(context, new SymbolTableEntry(support.rawSymbolName, 0, 0, 0x12, 0, text), new ScriptMethod(context, text)));
        InvokeRequest raw = new InvokeRequest(support.rawSymbolName, masking, new Expression[0]);
        assertEquals("The invoke symbol is bound to .text, which is not an ELF method",
            assertThrows(ErrorFactory.class, () -> handler.resolveInvoke(raw)).getMessage());
    }

    @Test
    void templateHandlerFillsTheTemplatesAndWritesTheirFiles( @TempDir Path dir ) throws Exception {
        // Lines starting with # and empty lines are dropped. The line holding $CALL_ADDRESS$ is
        // repeated once per call, with the address as eight hex digits. The other line is written
        // once, with the invoking statement's name.
        String template = "#\n# comment\n\nvoid $FUNCTION_NAME$(void);\ncall $FUNCTION_NAME$ at $CALL_ADDRESS$\n";
        String prefix = "icetea_linker_support_template_";
        Files.writeString(dir.resolve(prefix + "__icetea_call_stubs.c"), template);
        Files.writeString(dir.resolve(prefix + "__icetea_entry_list.txt"), "//\n$FUNCTION_NAME$\n");
        Path raw = Files.writeString(dir.resolve(prefix + "__icetea_raw_list.txt"), "//\n$FUNCTION_NAME$\n");
        // The missing directory comes first, so the handler must go on to the next search path to
        // find the templates.
        linker.getSearchPaths().directories.add(new File(dir.toFile(), "none"));
        linker.getSearchPaths().directories.add(dir.toFile());
        linker.outputDir = dir + "/out/";

        TemplateInvokeHandler handler = new TemplateInvokeHandler(support);
        assertTrue(handler.loadTemplates());
        Expression[] calls = { new Load(unit.root, statement("a".toCharArray(), 0x100)), new Load(unit.root, statement("b".toCharArray(), 0x2f0)) };
        // Each call argument is a Load of a statement whose constant is the call address, here
        // 0x100 and 0x2f0.
        Access access = (Access)handler.resolveInvoke(new InvokeRequest(support.callSymbolName, statement("foo".toCharArray(), 0), calls));
        assertSame(support.callSymbolName, access.name);
        handler.resolveInvoke(new InvokeRequest(support.entrySymbolName, statement("bar".toCharArray(), 0), new Expression[0]));
        handler.finish();

        String n = System.lineSeparator();
        assertEquals("void foo(void);" + n + "call foo at 0x00000100" + n + "call foo at 0x000002f0" + n,
            Files.readString(dir.resolve("out/_stubs.c")));
        assertEquals("", Files.readString(dir.resolve("out/_list.txt")));
        assertFalse(linker.reporter.hasError());

        Files.delete(raw);
        // With the raw list template deleted, a new handler fails to load its templates.
        assertFalse(new TemplateInvokeHandler(support).loadTemplates());
    }
}
