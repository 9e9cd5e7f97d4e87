/*
 * Syntax error that records the grammar rules or tokens where parsing failed and turns them into
 * an expected-token message. getErrorMessage passes errors through getCorrectionsFor, which
 * replaces each known rule name with the tokens that usually start it.
 */
package com.fenreren.xml.parser;

import ist.generic.error.MilitsaError;

public class ParseException extends MilitsaError {
	public int start;
	public int stop;
	public String[] errors;
	
	/**
	 * Each row holds a rule name followed by the tokens to suggest; names absent from the first
	 * column pass through unchanged.
	 */
	public static String[][] mostLikelyCorrections = {
		{"xmlDocument","StartElementName"},
		{"xmlElement","StartElementName"},
		{"xmlElementEmptyOrNot",">","EndEmptyElement"},
		{"contents","CharData", "StartElementName", "Comment"},
		{"content","CharData", "StartElementName", "Comment"},
		{"attribute", "="},
	};

	/**
	 * Two passes: the first finds each name's row and sums the result size, the second copies. For
	 * {"attribute","foo"} the result is {"=","foo"}; a repeated rule repeats its tokens.
	 */
	public String[] getCorrectionsFor(String[] errors) {
		int[] errorIndex = new int[errors.length];
		int size = 0;
		for(int i = 0; i < errors.length; i++)
		{
			int index = mostLikelyCorrections.length;
			while(--index >= 0)
				if ( mostLikelyCorrections[index][0].equals(errors[i]) )
				{
					errorIndex[i] = index;
					size += mostLikelyCorrections[index].length-1;
					break;
				}
			if (index < 0) { errorIndex[i] = -1; size += 1; }
		}
		String[] result = new String[size];
		int ptr = 0;
		for(int i = 0; i < errors.length; i++)
			if (errorIndex[i] < 0) result[ptr++] = errors[i];
			else {
				String[] corrections = mostLikelyCorrections[errorIndex[i]];
				System.arraycopy(corrections, 1, result, ptr, corrections.length-1);
				ptr += corrections.length-1;
			}
		return result;
	}

	public ParseException(String[] errors) {
		this.errors = errors;
	}

	public int startPosition() {
		return start;
	}

	public int stopPosition() {
		return stop;
	}

	public final static String Expectation = "Expecting :"; //$NON-NLS-1$

	public String getErrorMessage() {
		StringBuffer stream = new StringBuffer();
		String[] tokens = getCorrectionsFor(errors);
		stream.append(Expectation);
		// Each token follows a tab, so {"attribute"} yields "Expecting :\t=".
		for (int i = 0; i < tokens.length; i++) {
			stream.append('\t');
			stream.append(tokens[i]);
		}
		return stream.toString();
	}

	public String[] getMessages() {
		throw new RuntimeException();
	}

	public String outputName() {
		return "Xml Parser Error"; //$NON-NLS-1$
	}
}
