/*
 * Checks how the IS2T support turns linker symbols into declarations. A name made of the __is2t_
 * prefix, a region and a $$Base or $$Limit suffix resolves to a statement added to the unit. For a
 * shared library, some global symbols get a base-address declaration that refers to the library
 * base symbol. Both tests share one linker context, and its unit is the one the support was
 * initialized with.
 */
package com.fenreren.linker.thirdparty;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.ConstrainedExpression;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Unit;

class ThirdPartySupportIS2TTest {
    private final LinkerContext linker = new LinkerContext();
    /**
     * The unit is installed in the linker before the constructor initializes the support, so the
     * statements the support creates land in this unit's statements array.
     */
    private final Unit unit = linker.unit = new Unit();
    private final ThirdPartySupportIS2T support = new ThirdPartySupportIS2T();

    ThirdPartySupportIS2TTest() {
        unit.root = new Node();
        support.initialize(linker);
    }

    @Test
    void baseAndLimitSymbolsBecomeDeclarationsOfTheNamedRegion() {
        Properties properties = new Properties();
        linker.getOptions().properties.put("IS2T", properties);

        // The text between the prefix and the suffix names the region, with the underscore read as
        // a dot: foo_bar gives foo.bar. Base gives kind 1 and Limit gives kind 2.
        Statement base = (Statement)support.resolveSymbol("__is2t_foo_bar$$Base".toCharArray());
        Statement limit = (Statement)support.resolveSymbol("__is2t_foo_bar$$Limit".toCharArray());
        assertNull(support.resolveSymbol("foo_bar$$Base".toCharArray()));
        assertNull(support.resolveSymbol("__is2t_foo_bar".toCharArray()));

        // Both statements appear in resolution order, and the two names that failed to resolve
        // added nothing.
        assertArrayEquals(new Statement[] { base, limit }, unit.statements);
        ConstrainedExpression e = (ConstrainedExpression)base.expression;
        assertEquals("foo.bar", new String(e.name));
        assertEquals(1, e.kind);
        assertEquals(2, ((ConstrainedExpression)limit.expression).kind);
        assertEquals("IS2T", support.getExtensionName());
        assertSame(properties, support.getExtensionProperties());
    }

    /**
     * Builds a statement under the unit root and registers it, so that finalizeSymbolsAndSection
     * and findSymbol can see it.
     */
    private Statement symbol( String name, boolean weak, Expression value ) {
        Statement s = new Statement(unit.root, unit, name.toCharArray(), 0, weak, value);
        linker.register(s);
        return s;
    }

    @Test
    void sharedLibraryGetsOneBaseAddressDeclarationPerGlobalSymbolWithoutSection() {
        linker.getOptions().sharedLibrary = true;
        Statement base = symbol("ICETEA_SHARED_LIBRARY_BASE_ADDRESS", false, new Constant(unit.root, linker.intConstant(0x1000)));
        symbol("foo", false, new Constant(unit.root, linker.intConstant(4)));
        symbol("weak", true, new Constant(unit.root, linker.intConstant(8)));
        symbol("unknown", false, new Access(unit.root, "bar".toCharArray()));

        // The second run adds no duplicates. The weak symbol and the one whose value is an access
        // to an unknown name get no declaration, which leaves only foo's and the base symbol's
        // own.
        support.finalizeSymbolsAndSection();
        support.finalizeSymbolsAndSection();

        assertEquals(2, unit.statements.length);
        assertEquals("__iceTea__shared_base_address_foo", new String(unit.statements[0].name));
        assertEquals("__iceTea__shared_base_address_ICETEA_SHARED_LIBRARY_BASE_ADDRESS", new String(unit.statements[1].name));
        // The declaration for foo is an access that resolves to the base-address symbol, and it is
        // registered so that findSymbol returns it.
        assertSame(base, ((Access)unit.statements[0].expression).getSymbol());
        assertSame(unit.statements[0], linker.findSymbol(unit.statements[0].name));
    }
}
