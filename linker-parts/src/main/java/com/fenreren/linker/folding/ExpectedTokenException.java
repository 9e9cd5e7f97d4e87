package com.fenreren.linker.folding;

/**
 * A token of a linker script that is not one of those expected there. The thrower sets its place.
 */
public class ExpectedTokenException extends LscException {
	public String[] expected;

	public ExpectedTokenException(String[] expected) {
		this.expected = expected;
		kind = ExpectedToken;
		parts = new char[][] {String.join(" or ", expected).toCharArray()}; //$NON-NLS-1$
	}
}
