/*
 * 32-bit Address held as an unsigned value in a long. The int constructor masks into
 * 0..0xFFFFFFFF, so arithmetic results cast to int wrap modulo 2^32. Every operation that takes
 * another Address casts it to Address32.
 */
package com.fenreren.linker.support;

public class Address32 extends Address {
	
	public long uint;
	
	public Address32(int address) {
		// u32 zero-extends, e.g. -1 becomes 0xFFFFFFFF (4294967295) rather than a negative long.
		this.uint = Address.u32(address);
	}

	public Address32(long uint) {
		// The value is stored as given, with no masking, unlike the int constructor.
		this.uint = uint;
	}

	public Address plus(Address addr) {
		// Example: 0xFFFFFFFF plus 0x00000002 gives 0x100000001 in the long, and the int cast
		// keeps 0x00000001.
		return new Address32((int)(uint + ((Address32)addr).uint));
	}

	public Address multiply(Address addr) {
		return new Address32((int)(uint * ((Address32)addr).uint));
	}

	public Address minus(Address addr) {
		return new Address32((int)(uint - ((Address32)addr).uint));
	}

	public Address divide(Address addr) {
		// Both operands are unsigned, so the division is unsigned; a zero divisor throws
		// ArithmeticException.
		return new Address32((int)(uint / ((Address32)addr).uint));
	}

	public Address plus(int u4) {
		return new Address32((int)(uint + u32(u4)));
	}

	public Address multiply(int u4) {
		return new Address32((int)(uint * u32(u4)));
	}

	public Address minus(int u4) {
		return new Address32((int)(uint - u32(u4)));
	}

	public Address divide(int u4) {
		return new Address32((int)(uint / u32(u4)));
	}

	public int u4() {
		return (int)uint;
	}

	public String toString() {
		return toHexString(uint);
	}

	public static String toHexString(long uint) {
		StringBuffer sb = new StringBuffer();
		sb.append("0x");
		// The int's hex digits are padded to eight, e.g. 255 gives 0x000000ff.
		String hex = Integer.toHexString((int)uint);
		for (int i = 8 - hex.length(); --i>=0;) {
			sb.append('0');
		}
		sb.append(hex);
		return sb.toString();
	}


	public long u8() {
		return uint;
	}

	public boolean lowerThan(int u4) {
		// u4 is zero-extended before the comparison, so it is unsigned: 1 is lower than -1, which
		// is 0xFFFFFFFF.
		if (this.uint < Address32.u32(u4)) {
			return true;
		}
		return false;
	}

	public boolean lowerThan(long u8) {
		if (this.uint < u8) {
			return true;
		}
		return false;
	}


	public String toDecimalString() {
		return String.valueOf(uint);
	}

	public Address bitwiseAnd(Address addr) {
		return new Address32(this.uint & ((Address32)addr).uint);
	}

	public Address bitwiseComplement() {
		// ~ on the long also sets bits 32 to 63, and the int cast drops them, e.g. 0x0000000F
		// becomes 0xFFFFFFF0.
		return new Address32((int)~this.uint);
	}

	public Address bitwiseOr(Address addr) {
		return new Address32(this.uint | ((Address32)addr).uint);
	}

	public Address bitwiseXor(Address addr) {
		return new Address32(this.uint ^ ((Address32)addr).uint);
	}

	public Address leftShift(Address addr) {
		// The int constructor masks the result, so bits shifted beyond bit 31 are dropped.
		return new Address32((int)(this.uint << (int)((Address32)addr).uint));
	}

	public boolean lowerThan(Address addr) {
		return lowerThan(((Address32)addr).uint);
	}

	public Address minus() {
		// Two's-complement negation within 32 bits, e.g. 1 becomes 0xFFFFFFFF.
		return new Address32((int)-this.uint);
	}

	public Address remainder(Address addr) {
		return new Address32((int)(this.uint % ((Address32)addr).uint));
	}

	public Address rightShift(Address addr) {
		// Casting to int before shifting makes the shift arithmetic, copying bit 31: 0x80000000 >>
		// 4 gives 0xF8000000.
		return new Address32((int)this.uint >> (int)((Address32)addr).uint);
	}

	public Address unsignedRightShift(Address addr) {
		// The zero-extended long is shifted, so zeros enter from the top: 0x80000000 >>> 4 gives
		// 0x08000000.
		return new Address32((this.uint >>> (int)((Address32)addr).uint));
	}

	@Override
	public int getSize() {
		// The width in bytes, which Address.shiftCircular turns into a 32-bit rotation.
		return 4;
	}
	
	
	
}
