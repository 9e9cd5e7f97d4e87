package com.fenreren.elf.fixed;

/**
 *
 *  The fixed point value encoded into a 64-bit signed long word has the following special values:
 *  Positive infinity: ((- Long.MIN_VALUE) - 1) or 0x7FFFFFFFFFFFFFFF
 *  Negative infinity: 0x80000001FFFFFFFF
 * NaN: (Long.MAX_VALUE - 1) or 0x7FFFFFFFFFFFFFFE
 * 
 *
 */
public class FixedPoint {
	/** Maximum 64-bit long value. */
	static public final long MAX_LONG_VALUE = Long.MAX_VALUE;

	/** Minimum 64-bit long value. */
	static public final long MIN_LONG_VALUE = Long.MIN_VALUE;

	/** 64-bit long value +0. */
	static public final long ZERO = 0L;

	/** 64-bit long value returned when a NaN is encountered. */
	static public final long NAN_RESULT = MAX_LONG_VALUE - 1L;

	/**
	 * Value returned for the minimum subnormal double.
	 */
	public static final long MIN_SUBNORMAL = 1L;

	/** This number of bits is used to shift an integer into a fixed-point. */
	static public final int SHIFT_BITS = 32;

	/** Number of bits in a word. */
	static public final int WORD_BITS = 32;

	/** LSW mask when doing operations. */
	static final public long LOW_WORD_MASK = 0xFFFFFFFFL;

	/** MSW mask when doing operations. */
	static final public long HIGH_WORD_MASK = 0xFFFFFFFF00000000L;

	/** Saturated value when fixed-point is low. */
	public static final long SATURATED_LOW = -9223372028264841218L;

	/**
	 * Value following {@link #SATURATED_LOW}, returned for negative infinity.
	 */
	public static final long NEAR_SATURATED_LOW = SATURATED_LOW + 1L;

	/** Saturated value when fixed-point is high. */
	public static final long SATURATED_HIGH = MAX_LONG_VALUE ;


	/**
	 * Converts a double to a 32.32 fixed-point value stored in a long.
	 *
	 * @param v
	 *            the value to convert
	 * @return the fixed-point value
	 * @throws ArithmeticException
	 *             if the value is out of the fixed-point range
	 */
	public static long toFixed32(double v) {
		long bv = Double.doubleToLongBits(v);

		long result;
		// Double.MAX_VALUE saturates instead of throwing, and the smallest subnormal maps to 1
		// instead of rounding to 0.
		if (v == Double.MAX_VALUE)
			result = SATURATED_HIGH;
		else if (v == Double.MIN_VALUE)
			result = MIN_SUBNORMAL;
		else if (bv == Double.doubleToLongBits(Double.POSITIVE_INFINITY))
			result = SATURATED_HIGH;
		else if (bv == Double.doubleToLongBits(Double.NEGATIVE_INFINITY))
			result = NEAR_SATURATED_LOW;
		else if (Double.isNaN(v))
			result = NAN_RESULT;
		else {
			// Scales by 2^32, e.g. 1.5 becomes 6442450944.0, which is 0x180000000.
			v *= (1L << SHIFT_BITS);

			// The cast truncates toward zero, so adding or subtracting 0.5 rounds half away from
			// zero, e.g. -0.75 scales to -3221225472, and -3221225472.5 casts back to -3221225472.
			if (v >= 0) v += .5;
			else v -= .5;

			// The long bounds become ±2^63 as doubles, so only scaled values beyond that range, an
			// integer part past about ±2^31, throw.
			if (v < MIN_LONG_VALUE + 1L || v > MAX_LONG_VALUE )
				throw new ArithmeticException();

			result = (long) v;
		}
		return result;
	}

}
