/*
 * Checks ExpressionFolder on hand-built syntax trees. Each test declares statements and sections
 * into the shared unit, runs visitUnit so the folder repeats passes until no expression changes,
 * then reads folded constants back or calls evaluateExpression on a loose expression. Lookup sums
 * one tagged column of a Literal's initializers, Reference resolves a name to a method before a
 * section, and failures are recorded in context.reporter.
 */
package com.fenreren.linker.folding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.BinaryOp;
import com.fenreren.linker.folding.ast.Call;
import com.fenreren.linker.folding.ast.Conditional;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Initializer;
import com.fenreren.linker.folding.ast.Literal;
import com.fenreren.linker.folding.ast.Lookup;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Operation;
import com.fenreren.linker.folding.ast.Reference;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Throw;
import com.fenreren.linker.folding.ast.UnaryOp;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.support.Address;
import com.fenreren.linker.loaders.elf.LinkSection;
import com.fenreren.linker.symbol.MethodSymbol;

import ist.generic.error.MilitsaError;

class ExpressionFolderTest {
    private final LinkerContext context = new LinkerContext();
    private final Node at = new Node();
    /**
     * The same Unit object is also stored in context.unit before the folder is built from context.
     */
    private final Unit unit = context.unit = new Unit();
    private final ExpressionFolder folder = new ExpressionFolder(context);

    private Constant c( int value ) {
        // Every operand starts out as a Constant wrapping context.intConstant.
        return new Constant(at, context.intConstant(value));
    }

    private Statement declare( String name, Expression value ) {
        Statement s = new Statement(at, unit, name.toCharArray(), 0, false, value);
        unit.add(s);
        return s;
    }

    private long valueOf( Statement s ) {
        return s.expression.asConstant().value.u8();
    }

    private Access access( String name ) {
        return new Access(at, context.intern(name.toCharArray()));
    }

    /** Section regions tagged x and y, two rows of symbols: x 1, y 2, then x 3, y 4. */
    private Literal regions() {
        Literal regions = new Literal(unit, at, "regions".toCharArray(), null, c(0), null, null, false,
                "R_".toCharArray(), new char[][] { context.intern("x".toCharArray()), context.intern("y".toCharArray()) });
        regions.initializers = new Initializer[4];
        // Initializer i sits in column i % 2, x for even i and y for odd, so the y column holds 2
        // and 4.
        for( int i = 0 ; i < 4 ; i++ )
            regions.initializers[i] = new Throw(new Statement(at, unit, ("r" + i).toCharArray(), 0, false, c(i + 1)));
        unit.addSection(regions);
        return regions;
    }

    private void section( String name, Expression start ) {
        // start may be null; with no initializers and no tags, a Lookup into such a section is
        // reported with kind 58.
        Call call = new Call(unit, at, name.toCharArray(), start, c(0), null, null, false);
        call.initializers = new Initializer[0];
        unit.addSection(call);
    }

    @Test
    void visitUnitFoldsEveryStatementUntilNothingChanges() {
        // b folds to 14: the inner kind 2 node over 3 and 4 folds first, then the outer kind 1
        // node combines it with 2.
        Statement b = declare("b", new BinaryOp(at, 1, c(2), new BinaryOp(at, 2, c(3), c(4))));
        Access toB = access("b");
        // Binding gives the Access its target statement b; a's value, 13, is reached from b's
        // folded 14 and the constant 1.
        toB.bind(b);
        // Visited before b, so it folds only in the pass after b has
        Statement a = declare("a", new BinaryOp(at, 10, toB, c(1)));
        Statement not = declare("not", new UnaryOp(at, 26, new UnaryOp(at, 2, c(1))));
        Statement min = declare("min", new Operation(at, ExpressionVisitor.MIN, new Expression[] { c(7), c(5) }));
        // The Conditional folds to its first branch, 10, once its kind 15 condition on 1 and 2 has
        // folded.
        Statement cond = declare("cond", new Conditional(at, new BinaryOp(at, 15, c(1), c(2)), c(10), c(20)));
        regions();
        // Lookup kind 1 over regions and tag y sums the y column, 2 + 4 = 6.
        Statement sumOfY = declare("y", new Lookup(at, 1, new Expression[] { access("regions"), access("y") }));

        folder.visitUnit(unit);

        assertEquals(14, valueOf(b));
        assertEquals(13, valueOf(a));
        assertEquals(0, valueOf(not));
        assertEquals(5, valueOf(min));
        assertEquals(10, valueOf(cond));
        assertEquals(6, valueOf(sumOfY));
        // evaluateExpression folds an expression that belongs to no statement and returns its
        // Constant.
        assertEquals(3, folder.evaluateExpression(new BinaryOp(at, 20, c(0x80000001), c(1))).value.u8());
        assertEquals(2, folder.evaluateExpression(new BinaryOp(at, 5, c(0x80000001), c(1))).value.u8());
    }

    @Test
    void aConstantConditionIsAChangeThatItsDependentsFoldOn() {
        // Folding this constant-condition Conditional to 10 must count as a change, or visitUnit
        // would stop before dep, kind 1 of cv and 1, folds to 0xb = 11.
        Statement cv = declare("cv", new Conditional(at, c(1), c(10), c(20)));
        Access toCv = access("cv");
        toCv.bind(cv);
        // Visited first, so it folds only in a pass after cv's
        Statement dep = declare("dep", new BinaryOp(at, 1, toCv, c(1)));

        folder.visitUnit(unit);

        assertEquals(0xb, valueOf(dep));
    }

    @Test
    void lookupErrorsAreReportedWithTheirCodeAndArguments() {
        regions();
        section("text", null);
        folder.visitUnit(unit);

        // Each failed lookup returns null and adds one report: an unknown section name, then a
        // Call section (kind 58), then a tag missing from the Literal's tags (kind 59, listing
        // x,y).
        assertNull(folder.evaluateExpression(new Lookup(at, 1, new Expression[] { access("nowhere"), access("x") })));
        assertNull(folder.evaluateExpression(new Lookup(at, 1, new Expression[] { access("text"), access("x") })));
        // z gets its own Node so the kind 59 report can be shown to carry z's token as its source.
        Access z = new Access(new Node(), context.intern("z".toCharArray()));
        assertNull(folder.evaluateExpression(new Lookup(at, 1, new Expression[] { access("regions"), z })));

        MilitsaError[] reports = context.reporter.allKindOfNotifications;
        // currentNotification is the index of the latest report, so 2 means three reports.
        assertEquals(2, context.reporter.currentNotification);
        assertEquals("Unknown section nowhere", reports[0].getErrorMessage());
        assertEquals(58, reports[1].kind);
        assertEquals(59, reports[2].kind);
        assertEquals("x,y", new String(reports[2].parts[0]));
        assertSame(z.token, ((InstructionBuilder)reports[2]).source);

        // A script's literal has no initializers: its lookup sums nothing
        unit.addSection(new Literal(unit, at, "script".toCharArray(), null, c(0), null, null, false,
                "S_".toCharArray(), new char[][] { context.intern("x".toCharArray()) }));
        assertEquals(0, folder.evaluateExpression(new Lookup(at, 1, new Expression[] { access("script"), access("x") })).value.u8());
    }

    /** A method named name with the given id, placed at start. */
    private MethodSymbol method( String name, int id, int start ) {
        char[] n = name.toCharArray();
        Address placedAt = context.intConstant(start);
        // A local class so it can capture n, placedAt and id: a LinkSection bounded from start
        // with no end, and a MethodSymbol whose getId returns id.
        class Placed extends LinkSection implements MethodSymbol {
            Placed() { super(null, n); setBounds(placedAt, null); }
            public int getId() { return id; }
        }
        return new Placed();
    }

    private Address fold( int kind, String name ) {
        Constant c = folder.evaluateExpression(new Reference(at, null, null, kind, name.toCharArray()));
        // An unresolved or unreadable reference gives a null Constant, which is passed on as null.
        return c == null ? null : c.value;
    }

    @Test
    void referencesResolveToAMethodThenASectionAndReadValueOrId() {
        context.addMethod(method("m", 7, 0x100));
        context.addMethod(method("twice", 0, 0x300));
        context.addMethod(method("twice", 9, 0x400));
        section("sec", c(0x200));
        folder.visitUnit(unit);

        // Kind 1 reads the start address, kind 2 an Address carrying the method's id, kind 3 that
        // id as the value.
        assertEquals(0x100, fold(1, "m").u8());
        assertEquals(7, fold(2, "m").id);
        assertEquals(7, fold(3, "m").u8());
        // A section resolves for kind 1 to its start, 0x200, but kind 3 on it gives null.
        assertEquals(0x200, fold(1, "sec").u8());
        assertNull(fold(3, "sec"));
        // Two methods of one name resolve nothing, unless filtering drops the one with id 0
        assertNull(fold(1, "twice"));
        context.getOptions().filterMethods = true;
        assertEquals(0x400, fold(1, "twice").u8());
    }
}
