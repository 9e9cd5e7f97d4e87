/*
 * Carries one linker-script problem as a kind code, message parts and a character range. A caller
 * builds it, usually from the offending node, and calls one report method to set the kind and
 * parts. It then throws the error or passes it to the error handler, as
 * LinkerContext.reportDuplicateSymbol does through addErrorOnSource.
 */
package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Marker;
import com.fenreren.linker.folding.ast.Visitable;

import ist.generic.error.MilitsaError;

/**
 * An error of a linker script, placed from start to end in its file. Each report method sets the
 * kind and the parts of the message and returns this error.
 */
public class LscException extends MilitsaError {
	/**
	 * Character offsets of the problem in the script text. The Visitable constructor copies them
	 * from node.start and node.stop. With the no-argument constructor they stay 0 until the
	 * thrower sets them, as ExpressionParser does for ExpectedTokenException.
	 */
	public int start, end;

	/**
	 * Each kind is the index of its text in messages, so a new kind needs its message at the same
	 * position in that array.
	 */
	public static final int
		IncludeLoop = 0,
		UnexpectedText = 1,
		RangesOrNameExpected = 2,
		SingleValueExpected = 3,
		DuplicateGroup = 4,
		DuplicateSection = 5,
		CurrentAddressOutsideLayout = 6,
		PaddingSizeExpected = 7,
		AddressAndSizeConflict = 8,
		ForceAndOrderConflict = 9,
		ForceOnWildcard = 10,
		SortAndOrderConflict = 11,
		DeprecatedAttribute = 12,
		InvalidSortValue = 13,
		EmptyName = 14,
		DuplicateLayoutRef = 15,
		InvalidBoolean = 16,
		InvalidType = 17,
		ExpectedToken = 18,
		DuplicateSymbol = 19;

	/**
	 * Each \0 in a text is a place for one of the report method's parts, and each report method
	 * passes as many parts as its text has marks.
	 */
	public static final String[] messages = {
		"The file includes itself", //$NON-NLS-1$
		"Unexpected text", //$NON-NLS-1$
		"Expected either ranges or name", //$NON-NLS-1$
		"Expected a single value", //$NON-NLS-1$
		"Duplicate group \\0 (also at line \\0 of \\0)", //$NON-NLS-1$
		"Duplicate section \\0", //$NON-NLS-1$
		"The current address (.) is only known inside a memory layout", //$NON-NLS-1$
		"Expected an address, a size or an alignment", //$NON-NLS-1$
		"A padding has an address or a size, not both", //$NON-NLS-1$
		"force and order cannot be used together", //$NON-NLS-1$
		"force cannot be used on a name ending with *", //$NON-NLS-1$
		"sort and order cannot be used together", //$NON-NLS-1$
		"Deprecated attribute, use \\0", //$NON-NLS-1$
		"Invalid sort value \\0 (expected no, order, name or unit)", //$NON-NLS-1$
		"Empty name", //$NON-NLS-1$
		"Duplicate memory layout reference \\0", //$NON-NLS-1$
		"Invalid boolean (expected true or false)", //$NON-NLS-1$
		"Invalid type (expected function, data or none)", //$NON-NLS-1$
		"Expected \\0", //$NON-NLS-1$
		"Duplicate symbol \\0 (also at line \\0 of \\0)", //$NON-NLS-1$
	};

	public LscException() {
	}

	public LscException(Visitable location) {
		start = location.node.start;
		end = location.node.stop;
	}

	/**
	 * With no parts, the varargs array is empty rather than null, so kinds without marks still
	 * carry a parts array.
	 */
	private LscException report(int kind, char[]... parts) {
		this.kind = kind;
		this.parts = parts;
		return this;
	}

	public LscException includeLoop() {
		return report(IncludeLoop);
	}

	public LscException unexpectedText() {
		return report(UnexpectedText);
	}

	public LscException rangesOrNameExpected() {
		return report(RangesOrNameExpected);
	}

	public LscException singleValueExpected() {
		return report(SingleValueExpected);
	}

	public LscException duplicateGroup(char[] name, String firstPath, int firstLine) {
		// The line is turned into text and the path comes last, matching the marks:
		// duplicateGroup("g", "a.lsc", 12) gives the parts g, 12, a.lsc.
		return report(DuplicateGroup, name, String.valueOf(firstLine).toCharArray(), firstPath.toCharArray());
	}

	public LscException duplicateSection(char[] name) {
		return report(DuplicateSection, name);
	}

	public LscException currentAddressOutsideLayout() {
		return report(CurrentAddressOutsideLayout);
	}

	public LscException paddingSizeExpected() {
		return report(PaddingSizeExpected);
	}

	public LscException addressAndSizeConflict() {
		return report(AddressAndSizeConflict);
	}

	public LscException forceAndOrderConflict() {
		return report(ForceAndOrderConflict);
	}

	public LscException forceOnWildcard() {
		return report(ForceOnWildcard);
	}

	public LscException sortAndOrderConflict() {
		return report(SortAndOrderConflict);
	}

	/**
	 * A warning: the attribute still works. The marker stands where the attribute is.
	 */
	public LscException deprecatedAttribute(Marker attribute, char[] replacement) {
		// The marker is not stored; the place comes from the constructor that was used.
		return report(DeprecatedAttribute, replacement);
	}

	public LscException invalidSortValue(char[] value) {
		return report(InvalidSortValue, value);
	}

	public LscException emptyName() {
		return report(EmptyName);
	}

	public LscException duplicateLayoutRef(char[] name) {
		return report(DuplicateLayoutRef, name);
	}

	public LscException invalidBoolean() {
		return report(InvalidBoolean);
	}

	public LscException invalidType() {
		return report(InvalidType);
	}

	/**
	 * Uses the same part order as duplicateGroup. LinkerContext passes the second definition's
	 * place to the constructor, and the first definition's file and line here.
	 */
	public LscException duplicateSymbol(char[] name, String firstPath, int firstLine) {
		return report(DuplicateSymbol, name, String.valueOf(firstLine).toCharArray(), firstPath.toCharArray());
	}

	@Override
	public boolean isWarning() {
		// Only this kind counts as a warning; every other kind is an error.
		return kind == DeprecatedAttribute;
	}

	@Override
	public String[] getMessages() {
		return messages;
	}

	@Override
	public int startPosition() {
		return start;
	}

	@Override
	public int stopPosition() {
		return end;
	}

	@Override
	public String outputName() {
		return "Lsc Error"; //$NON-NLS-1$
	}
}
