package com.fenreren.linker.support;

/**
This abstract class is the root class of all Address values classes.

Subclasses such as Address32 define addresses of a given machine size and provide:
<ul>
<li>creation of primitive Address values,
</li>
<li>conversion from primitive Address values,
</li>
<li>arithmetic, logic and comparison on underlying primitive values.
</li>
</ul>
 */



public abstract class Address {



	public abstract Address plus(Address addr) ;
	
	public abstract Address minus() ;
	
	public abstract Address bitwiseComplement() ;

	public abstract Address minus(Address addr) ;


	public abstract Address multiply(Address addr) ;


	public abstract Address divide(Address addr) ;

	public abstract Address remainder(Address addr) ;

	public abstract Address leftShift(Address addr) ;

	public abstract Address rightShift(Address addr) ;

	public abstract Address unsignedRightShift(Address addr) ;

	public abstract Address bitwiseAnd(Address addr) ;

	public abstract Address bitwiseOr(Address addr) ;

	public abstract Address bitwiseXor(Address addr) ;

	public abstract boolean lowerThan(Address addr) ;

	public abstract Address plus(int u4) ;
	
	public abstract Address minus(int u4) ;


	public abstract Address multiply(int u4) ;


	public abstract Address divide(int u4) ;

	public abstract boolean lowerThan(int u4) ;

	public abstract boolean lowerThan(long u8) ;

	public boolean equals(Address addr) {
		// Equality compares the unsigned 64-bit values, so subclasses of different sizes with the
		// same value are equal.
		if (u8() == addr.u8()) {
			return true;
		}
		return false;
	}

	public boolean greaterThan(Address addr) {
		// Derived from the abstract lowerThan by swapping operands; no subclass needs its own
		// greaterThan.
		return addr.lowerThan(this);
	}

	public boolean greaterThanOrEqual(Address addr) {
		if (greaterThan(addr) || equals(addr)) {
			return true;
		}
		return false;
	}
	public boolean lowerThanOrEqual(Address addr) {
		if (lowerThan(addr) || equals(addr)) {
			return true;
		}
		return false;
	}

	public boolean notEqual(Address addr) {
		return !equals(addr);
	}


	public abstract int u4() ;

	public abstract long u8() ;

	public abstract String toString() ;

	public abstract String toDecimalString();

	public boolean equals(Object o) {
		// Generic equals throws, so Address objects must be compared with equals(Address) and
		// cannot be used as keys that rely on equals(Object).
		throw new RuntimeException();
	}
	public static long u32(int address) {
		// Sign-extension is masked off, e.g. -1 becomes 4294967295 (0xFFFFFFFF).
		return ((long)address)&0xFFFFFFFFL;
	}
	public abstract int getSize();

	public int hashCode() {
		return super.hashCode();
	}

	/** Id of the source (a method) this value comes from, set by withId; 0 when untagged. */
	public int id;

	/** A copy of this value tagged with the given id. */
	public Address withId(int id) {
		Address tagged = plus(0);
		tagged.id = id;
		return tagged;
	}

	/** Rotates left within getSize() bytes, e.g. 0x80000001 rotated by 1 is 0x00000003. */
	public Address shiftCircular(Address addr) {
		int bits = getSize() * 8;
		int n = (int) (addr.u8() % bits);
		Address zero = minus(this);
		Address rotated = leftShift(zero.plus(n)).bitwiseOr(unsignedRightShift(zero.plus(bits - n)));
		return rotated.bitwiseAnd(zero.bitwiseComplement());
	}

	/** The final value of this address: an Address already holds it. */
	public Address resolve() {
		return this;
	}

	/** The text a message shows for this value. */
	public String format() {
		return toString();
	}
}
