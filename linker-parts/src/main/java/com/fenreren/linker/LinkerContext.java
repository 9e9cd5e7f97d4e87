package com.fenreren.linker;

import com.fenreren.linker.folding.LscException;
import com.fenreren.linker.folding.ast.Assign;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.folding.ast.Visitable;
import com.fenreren.linker.support.Address;
import com.fenreren.linker.support.Address32;
import com.fenreren.linker.symbol.Container;
import com.fenreren.linker.symbol.Method;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.Symbol;
import com.militsa.tools.StateSymbolTable;

import ist.generic.error.MilitsaErrorHandler;

import tools.elf.section.RelocationEntry;
import tools.elf.section.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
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
		public boolean filterMethods, keepMethodSymbols, sharedLibrary, lscMode;
		/** The link only analyses its input and writes nothing */
		public boolean analysisOnly;
		/** Messages up to this level are logged */
		public int logLevel;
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

	/** Whether the scripts given on the command line are whole lsc scripts rather than fragments */
	public boolean isLscMode ()
	{
		return options.lscMode;
	}

	/** The flag is the caller's; this stand-in logs by level alone */
	public boolean isLogEnabled (final int level, final boolean flag)
	{
		return level <= options.logLevel;
	}

	public void log (final int level, final String message, final boolean flag)
	{
		if (isLogEnabled(level, flag)) System.out.println(message);
	}

	/** Reports the second definition of a global symbol at its place, with the first one's line and file; the first one stays */
	public void reportDuplicateSymbol (final Symbol first, final Visitable firstAt, final Symbol second, final Visitable secondAt)
	{
		final Unit firstUnit = unitOf(first), secondUnit = unitOf(second);
		final int firstLine = reporter.oneBasedLine(firstUnit.sourceTexts[firstAt.sourceIndex], firstAt.node.start);
		reporter.addErrorOnSource(secondUnit.sourceTexts[secondAt.sourceIndex], secondUnit.sourceNames[secondAt.sourceIndex],
			new LscException(secondAt).duplicateSymbol(second.getName(), firstUnit.sourceNames[firstAt.sourceIndex], firstLine));
	}

	private static Unit unitOf (final Symbol symbol)
	{
		return symbol instanceof Statement ? ((Statement) symbol).unit : ((Assign) symbol).unit;
	}

	/** This stand-in keeps no scope per unit: a local symbol is registered like any other */
	public void addLocalSymbol (final Unit unit, final Symbol symbol)
	{
		register(symbol);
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

	/** Set by the caller: the relocations that the link leaves out */
	public final ArrayList<RelocationEntry> ignoredRelocations = new ArrayList<RelocationEntry>();
	/** What the loaders marked as referenced */
	public final HashSet<Method> referencedSections = new HashSet<Method>();
	public final HashSet<Symbol> referencedSymbols = new HashSet<Symbol>();

	public boolean isAnalysisOnly ()
	{
		return options.analysisOnly;
	}

	public boolean isIgnoredRelocation (final Section section, final RelocationEntry entry)
	{
		return ignoredRelocations.contains(entry);
	}

	public void markSectionReferenced (final Method section)
	{
		referencedSections.add(section);
	}

	/** from is the container whose relocations name the symbol */
	public void markSymbolReferenced (final Symbol symbol, final Container from)
	{
		referencedSymbols.add(symbol);
	}

	public void log (final int level, final String message)
	{
		log(level, message, false);
	}

	/** Set by the caller: the directories searched for input files */
	public static class SearchPaths
	{
		public final ArrayList<File> directories = new ArrayList<File>();

		public File[] getDirectories ()
		{
			return directories.toArray(new File[directories.size()]);
		}
	}

	private final SearchPaths searchPaths = new SearchPaths();

	/** Set by the caller: the output file names are appended to it as they are */
	public String outputDir = "";

	public SearchPaths getSearchPaths ()
	{
		return searchPaths;
	}

	public String getOutputDir ()
	{
		return outputDir;
	}
}
