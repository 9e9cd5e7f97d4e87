/*
 * Drives LscLinker over lsc scripts written to a temporary directory. A loaded Unit is checked for
 * its sections, statements, layout arguments and root lists, then folded with ExpressionFolder to
 * check the parsed expressions; failed loads are checked for a null unit and one report at the
 * expected file and line.
 */
package com.fenreren.linker.folding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.*;

import ist.generic.error.MilitsaError;
import ist.generic.error.MilitsaErrorHandler;

class LscLinkerTest {
    @TempDir Path dir;
    private LinkerContext context;

    /** Writes each file (name, text, ...) and loads the first one as a whole lsc script. */
    private Unit load( String... files ) throws IOException {
        // Arguments come in name, text pairs; all files are written first so includes can find
        // them, but only the first is passed to loadFiles.
        for( int i = 0 ; i < files.length ; i += 2 )
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        // A fresh context per load keeps one load's reports out of the next.
        context = new LinkerContext();
        context.getOptions().lscMode = true;
        return new LscLinker(context).loadFiles(new File[] { dir.resolve(files[0]).toFile() });
    }

    private static String lsc( String body ) {
        return "<lsc name=\"app\">\n" + body + "\n</lsc>";
    }

    private long value( Expression x ) {
        return x.asConstant().value.u8();
    }

    @Test
    void loadFilesFillsTheUnitWhoseExpressionsThenFold() throws IOException {
        Unit unit = load("main.lsc", "<?xml version=\"1.0\"?>\n" + lsc(
                "<include name=\"part.lsc\"/>\n"
              + "<defSymbol name=\"base\" value=\"0x100 + (2 << 4) * 2\"/>\n"
              + "<defSection name=\"table\" start=\"MIN(0x20, 48) * 2\" end=\"2 > 1 || 0 ? 64 : 0\">\n"
              + " <u4 value=\"-1 + ~0 &amp; 0xff\"/><fill size=\"base\" value=\"!0 == 1\"/>\n</defSection>\n"
              + "<defSection name=\"heap\" start=\"0x2000\" size=\"0x100\"/>\n"
              + "<memoryLayout ranges=\"RAM\">\n"
              + " <sectionRef name=\".text*\" sort=\"name\"/><padding size=\"8\" align=\"4\"/>\n"
              + " <group name=\"data\"><defSymbol name=\"here\" value=\".\"/><sectionRef name=\".data\"/></group>\n"
              + "</memoryLayout>\n"
              + "<rootSymbol name=\"base\"/><rootSection name=\"table\"/><sectionRef name=\".bss\"/><u4 value=\"1\"/>"),
            "part.lsc", "<lscFragment><defSection name=\"stack\" start=\"0x1000\" end=\"MAX(1, 0x2000 >> 1)\"/></lscFragment>");

        assertEquals("app", new String(unit.name));
        assertTrue(unit.sourceNames[1].endsWith("part.lsc"));
        // Only base is a statement; here, defined inside the group, lives in the group's Arguments
        // instead.
        assertEquals(1, unit.statements.length);
        Member[] sections = unit.getMembers();
        // main.lsc includes part.lsc before anything else, so its stack section comes first, as an
        // Intrinsic, while table is a Call holding its u4 and fill initializers.
        assertTrue(sections[0] instanceof Intrinsic);
        Call table = (Call) sections[1];
        assertEquals(2, table.initializers.length);
        Argument[] layout = unit.methods[0].arguments;
        assertEquals("RAM", new String(unit.methods[0].ranges[0]));
        // The trailing * in .text* sets prefix on the Empty argument, and its sort mode is keyed
        // by .text without the *.
        assertTrue(((Empty) layout[0]).prefix);
        assertEquals("name", new String((char[]) unit.sortModes.get(".text".toCharArray())));
        // Exact sectionRef names, .data inside the group and .bss at top level, land in
        // usedSections; the .text* pattern does not.
        assertTrue(unit.usedSections.contains(".data") && unit.usedSections.contains(".bss") && !unit.usedSections.contains(".text"));
        Arguments data = (Arguments) layout[2];
        assertEquals(data, unit.findArguments("data".toCharArray()));
        assertEquals("here", new String(((Assign) data.arguments[0]).name));
        assertEquals("base", new String(unit.rootSymbols.get(0).name));
        assertEquals("table", new String(unit.rootSections.get(0).name));

        context.unit = unit;
        new ExpressionFolder(context).visitUnit(unit);
        // base = 0x100 + (2 << 4) * 2 = 0x100 + 64 = 0x140; table start MIN(0x20, 48) * 2 = 0x40,
        // and end 2 > 1 || 0 ? 64 : 0 = 64.
        assertEquals(0x140, value(unit.statements[0].expression));
        assertEquals(0x40, value(table.start));
        assertEquals(64, value(table.end));
        // & binds looser than +, so the u4 value is (-1 + ~0) & 0xff = -2 & 0xff = 0xfe.
        assertEquals(0xfe, value(((Return) table.initializers[0]).value));
        // fill becomes an ArrayRef whose array is the size expression, still an Access to base,
        // and whose index is the value, !0 == 1, folded to 1.
        ArrayRef fill = (ArrayRef) table.initializers[1];
        assertEquals("base", new String(((Access) fill.array).name));
        assertEquals(1, value(fill.index));
        // stack's end MAX(1, 0x2000 >> 1) folds to 0x1000, and heap keeps its size 0x100.
        assertEquals(0x1000, value(sections[0].end));
        assertEquals(0x100, value(sections[2].size));
        assertEquals(4, value(((Branch) layout[1]).alignment));
    }

    /** Loads the files, expects a null unit and the one error at the file and line given. */
    private void assertReported( String file, int line, String message, String... files ) throws IOException {
        // currentNotification 0 means exactly one report; its position is turned into a line of
        // the first recorded source.
        assertNull(load(files));
        MilitsaErrorHandler reporter = context.reporter;
        assertEquals(0, reporter.currentNotification);
        MilitsaError e = reporter.allKindOfNotifications[0];
        assertTrue(e.getErrorMessage().startsWith(message), e.getErrorMessage());
        assertTrue(reporter.filenames[0].endsWith(file));
        assertEquals(line, reporter.oneBasedLine(reporter.sources[0], e.startPosition()));
    }

    @Test
    void errorsAreReportedAtTheirFileAndLineAndGiveNoUnit() throws IOException {
        // c.lsc, at include depth 1, is the third file loaded
        String includeBC = lsc("<include name=\"b.lsc\"/>\n<include name=\"c.lsc\"/>");
        assertReported("c.lsc", 2, "The file includes itself", "a.lsc", includeBC, "b.lsc", "<lscFragment/>",
                "c.lsc", "<lscFragment>\n<include name=\"c.lsc\"/></lscFragment>");
        assertReported("c.lsc", 2, "Cannot read file", "a.lsc", includeBC, "b.lsc", "<lscFragment/>",
                "c.lsc", "<lscFragment>\n<include name=\"none.lsc\"/></lscFragment>");
        assertReported("a.lsc", 3, "Duplicate section s", "a.lsc", lsc("<defSection name=\"s\"/>\n<defSection name=\"s\"/>"));
        assertReported("a.lsc", 3, "Duplicate symbol a (also at line 2 of " + dir.resolve("a.lsc"), "a.lsc",
                lsc("<defSymbol name=\"a\" value=\"1\"/>\n<defSymbol name=\"a\" value=\"2\"/>"));
        assertReported("a.lsc", 2, "Invalid boolean", "a.lsc", lsc("<defSymbol name=\"a\" value=\"1\" weak=\"yes\"/>"));
        assertReported("a.lsc", 2, "Missing xml attribute: name", "a.lsc", lsc("<defSymbol value=\"1\"/>"));
        // A missing = is an XML syntax error, reported on the element's line.
        assertReported("a.lsc", 2, "Expecting :\t=", "a.lsc", lsc("<defSymbol name \"a\"/>"));
        assertReported("a.lsc", 3, "Expected SymbolName or Literal or (", "a.lsc", lsc("<defSymbol name=\"a\"\n value=\"1 + * 2\"/>"));
        MilitsaErrorHandler reporter = context.reporter;
        assertEquals(new String(reporter.sources[0]).indexOf('*'), reporter.allKindOfNotifications[0].startPosition());
    }
}
