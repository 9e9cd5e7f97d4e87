/*
 * Checks FixedPoint.toFixed32, which scales by 2^32: 1.5 gives 0x180000000, and 2^-33, half a
 * unit, rounds up to 1.
 */
package com.fenreren.elf.fixed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class FixedPointTest {

    @Test
    void convertsToFixed32() {
        assertEquals(0x180000000L, FixedPoint.toFixed32(1.5));
        assertEquals(-3221225472L, FixedPoint.toFixed32(-0.75));
        assertEquals(1L, FixedPoint.toFixed32(0x1p-33));
        assertEquals(FixedPoint.NAN_RESULT, FixedPoint.toFixed32(Double.NaN));
        assertEquals(FixedPoint.SATURATED_HIGH, FixedPoint.toFixed32(Double.POSITIVE_INFINITY));
        assertEquals(0x80000001FFFFFFFFL, FixedPoint.toFixed32(Double.NEGATIVE_INFINITY));
        // Finite overflow throws: 3e9 × 2^32 ≈ 1.29e19 passes Long.MAX_VALUE, while the infinities
        // above saturate instead.
        assertThrows(ArithmeticException.class, () -> FixedPoint.toFixed32(3e9));
    }
}
