package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.BinaryOp;
import com.fenreren.linker.folding.ast.Conditional;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Operation;
import com.fenreren.linker.folding.ast.UnaryOp;
import com.fenreren.linker.folding.ast.Visitable;
import com.fenreren.linker.support.Address32;
import com.militsa.tools.StateSymbolTable;

/**
 * Reads one attribute value of a linker script into an expression: decimal and hexadecimal
 * (0x) literals, symbol names, the operators of C with their precedence (and <<<, the rotation
 * left), parentheses, ?: and MIN(a, b) / MAX(a, b). Every node is placed at the attribute.
 */
public class ExpressionParser {
	/**
	 * The binary operators by precedence, lowest first, with the codes that ExpressionFolder folds.
	 */
	private static final String[][] operators = {
		{"||"}, {"&&"}, {"|"}, {"^"}, {"&"}, {"==", "!="}, {"<", ">", "<=", ">="},
		{"<<", "<<<", ">>", ">>>"}, {"+", "-"}, {"*", "%"}};
	private static final int[][] codes = {
		{24}, {23}, {7}, {11}, {6}, {13, 14}, {15, 16, 18, 19},
		{5, 20, 21, 22}, {1, 10}, {2, 12}};
	/** The operators of several characters, longest first; any other character is a token alone */
	private static final String[] tokens = {
		"<<<", ">>>", "<<", ">>", "<=", ">=", "==", "!=", "&&", "||"};

	private static final int END = 0, NUMBER = 1, NAME = 2, OPERATOR = 3;

	private StateSymbolTable table;
	private Visitable location;
	private char[] text;
	private int position, tokenStart, kind;
	private String token;

	/**
	 * Null when the text is blank; names are interned in table.
	 */
	public Expression parse(StateSymbolTable table, Visitable location, char[] text) {
		this.table = table;
		this.location = location;
		this.text = text;
		position = 0;
		next();
		if (kind == END)
			return null;
		Expression e = conditional();
		if (kind != END)
			throw expected("Operator");
		return e;
	}

	private Expression conditional() {
		Expression condition = binary(0);
		if (!accept("?"))
			return condition;
		Expression whenTrue = conditional();
		expect(":");
		return new Conditional(location, condition, whenTrue, conditional());
	}

	private Expression binary(int level) {
		if (level == operators.length)
			return unary();
		Expression e = binary(level + 1);
		next: while (kind == OPERATOR) {
			for (int i = operators[level].length; --i >= 0;)
				if (operators[level][i].equals(token)) {
					next();
					e = new BinaryOp(location, codes[level][i], e, binary(level + 1));
					continue next;
				}
			break;
		}
		return e;
	}

	private Expression unary() {
		int code = kind != OPERATOR ? 0 : "+-!~".indexOf(token) + 1;
		if (code == 0)
			return primary();
		next();
		return new UnaryOp(location, new int[] {1, 2, 25, 26}[code - 1], unary());
	}

	private Expression primary() {
		if (accept("(")) {
			Expression e = conditional();
			expect(")");
			return e;
		}
		if (kind == NUMBER) {
			Expression e = new Constant(location, new Address32(number()));
			next();
			return e;
		}
		if (kind != NAME)
			throw expected("SymbolName", "Literal", "(");
		String name = token;
		int start = tokenStart;
		next();
		int operator = name.equals("MIN") ? ExpressionVisitor.MIN : name.equals("MAX") ? ExpressionVisitor.MAX : 0;
		if (operator == 0 || !accept("("))
			return new Access(location, table.getCharArray(text, start, name.length()));
		Expression first = conditional();
		expect(",");
		Expression second = conditional();
		expect(")");
		return new Operation(location, operator, new Expression[] {first, second});
	}

	/** The value of the number token, kept to 32 bits */
	private int number() {
		boolean hex = token.length() > 2 && token.charAt(0) == '0' && (token.charAt(1) | 0x20) == 'x';
		int value = 0;
		for (int i = hex ? 2 : 0; i < token.length(); i++) {
			int digit = Character.digit(token.charAt(i), hex ? 16 : 10);
			if (digit < 0)
				throw expected("Literal");
			value = value * (hex ? 16 : 10) + digit;
		}
		return value;
	}

	private boolean accept(String operator) {
		if (kind != OPERATOR || !token.equals(operator))
			return false;
		next();
		return true;
	}

	private void expect(String operator) {
		if (!accept(operator))
			throw expected(operator);
	}

	private void next() {
		while (position < text.length && Character.isWhitespace(text[position]))
			position++;
		tokenStart = position;
		if (position == text.length) {
			kind = END;
			token = "";
			return;
		}
		char c = text[position];
		if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$') {
			kind = Character.isDigit(c) ? NUMBER : NAME;
			while (++position < text.length && (Character.isLetterOrDigit(c = text[position]) || c == '_' || c == '.' || c == '$'));
		} else {
			kind = OPERATOR;
			position++;
			for (String t : tokens)
				if (new String(text, tokenStart, Math.min(t.length(), text.length - tokenStart)).equals(t)) {
					position = tokenStart + t.length();
					break;
				}
		}
		token = new String(text, tokenStart, position - tokenStart);
	}

	/** The error at the current token, in the attribute's text that follows its quote */
	private ExpectedTokenException expected(String... expected) {
		ExpectedTokenException e = new ExpectedTokenException(expected);
		e.start = location.node.start + 1 + tokenStart;
		e.end = Math.max(e.start, location.node.start + position);
		return e;
	}
}
