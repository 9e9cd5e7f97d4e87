package com.fenreren.linker;

import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.support.Address;
import com.fenreren.linker.support.Address32;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.Symbol;
import com.militsa.tools.StateSymbolTable;

import ist.generic.error.MilitsaErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

/**
 * Plain stand-in for the linker driver, which nothing in this library starts. It holds what its
 * caller gives it: the unit, the symbols and methods it registers, and the options it sets; it
 * resolves no symbols, places nothing and reads or writes no ELF file.
 */
public class LinkerContext
{
	public static final Address TRUE = new Address32(1), FALSE = new Address32(0);

	public Unit unit;
	public MilitsaErrorHandler reporter = new MilitsaErrorHandler();
	public StateSymbolTable symbolTable = new StateSymbolTable();

	private final Options options = new Options();
	private final ArrayList<Symbol> symbols = new ArrayList<Symbol>();
	private final ArrayList<MethodSymbol> methods = new ArrayList<MethodSymbol>();

	public static class Options
	{
		public boolean filterMethods, keepMethodSymbols, sharedLibrary;
		/** The properties of each extension, by extension name */
		public final HashMap<String, Properties> properties = new HashMap<String, Properties>();

		public Properties getProperties (final String name)
		{
			return properties.get(name);
		}
	}

	public Options getOptions ()
	{
		return options;
	}

	public boolean keepMethodSymbols ()
	{
		return options.keepMethodSymbols;
	}

	public boolean isSharedLibrary ()
	{
		return options.sharedLibrary;
	}

	public Address intConstant (final int value)
	{
		return new Address32(value);
	}

	public char[] intern (final char[] name)
	{
		return symbolTable.getCharArray(name, 0, name.length);
	}

	public void register (final Symbol symbol)
	{
		symbols.add(symbol);
	}

	public void addMethod (final MethodSymbol method)
	{
		methods.add(method);
	}

	/** The first symbol registered under name, or null */
	public Symbol findSymbol (final char[] name)
	{
		for (Symbol s : symbols)
			if (Arrays.equals(s.getName(), name)) return s;
		return null;
	}

	/** The methods called name, or null when there is none */
	public MethodSymbol[] findMethods (final char[] name)
	{
		ArrayList<MethodSymbol> found = new ArrayList<MethodSymbol>();
		for (MethodSymbol m : methods)
			if (Arrays.equals(m.getName(), name)) found.add(m);
		return found.isEmpty() ? null : found.toArray(new MethodSymbol[found.size()]);
	}

	public Symbol[] getSymbols ()
	{
		return symbols.toArray(new Symbol[symbols.size()]);
	}

	public void addDeclaration (final Unit unit, final Statement declaration)
	{
		unit.add(declaration);
	}
}
