package com.fenreren.linker.thirdparty;

import app.classfile.writer.AbstractClassBuilder;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.core.ExtensionStore;
import com.fenreren.linker.core.LinkerExtension;
import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.ConstrainedExpression;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.symbol.Container;
import com.fenreren.linker.symbol.Symbol;

import java.util.Properties;

/**
 * Base class used to support external tools.
 */
public abstract class ThirdPartySupport implements LinkerExtension
{
	/** Nickname of the support runtime */
	public static final String SUPPORT_NAME = "ThirdPartySupport";

	/** Suffix of the base symbols */
	protected char[] baseSuffix;

	/** Suffix of the limit symbols */
	protected char[] limitSuffix;

	/** The linker context */
	protected LinkerContext linker;

	/** The extension store */
	private ExtensionStore extensionStore;

	/**
	 * Constructor of the third party support.
	 */
	public ThirdPartySupport ()
	{
	}

	@Override
	public void initialize (final LinkerContext linker)
	{
		this.linker = linker;
		// The suffix that marks a symbol as the base or the limit of the region it names.
		this.baseSuffix = new char[]{'$','$','B','a','s','e'};
		this.limitSuffix = new char[]{'$','$','L','i','m','i','t'};
	}

	/**
	 * Get the linker instance.
	 * @return the linker instance this context is bound to
	 */
	public LinkerContext getLinker()
	{
		return linker;
	}

	@Override
	public String printableName ()
	{
		return getClass ().getName ();
	}

	/**
	 * Returns the symbol for a name this support handles, or null when it does not handle the
	 * name.
	 */
	public abstract Symbol resolveSymbol (final char[] name);

	// Create a symbol which is really linked to a newly created constrainedDataDeclaration
	protected Symbol createSymbol (final char[] fakeSymbolName, final char[] realSymbolName, final int kind)
	{
	    Unit unit = this.linker.unit;
		// Create an access  - The following symbol has to exist. That must be ensured by the runtime support author.
		Node node = this.linker.unit.root;
		Access access = new Access (node, realSymbolName);
		// The kind is passed through unchanged; subclasses use 1 for base and 2 for limit.
		ConstrainedExpression expression = new ConstrainedExpression (node, new char[0], new Expression[]{access}, kind, realSymbolName);

		// Create the symbol
		Statement decl = new Statement (node, unit, fakeSymbolName, 2, false, expression);

	    // Add it to the unit
	    unit.add(decl);

		// The declaration itself is the symbol, resolved through realSymbolName when it is
		// evaluated.
		return decl;
	}

	/**
	 * Do what is required by the third party after symbols and sections appeared in the
	 * link list.
	 */
	public void finalizeSymbolsAndSection ()
	{
		// Nothing to do by default
	}

	/**
	 * At the end of the loading phase, adds the external symbols needed
	 * by the code of the extension.
	 */
	public void addNeededSymbols ()
	{
		// Nothing to do by default
	}

    /**
     * Called at the end of a partial link.
     * @param writer the builder of the linked unit
     */
	public void endPartialLink (final AbstractClassBuilder writer)
    {
    	// Nothing to do by default
    }

	public Properties getExtensionProperties ()
	{
		return linker.getOptions ().getProperties (getExtensionName ());
	}

	public String getExtensionName ()
	{
		// The extension name is the class name without the common prefix
		String className = getClass ().getSimpleName ();
		// Strips as many leading characters as SUPPORT_NAME has, so ThirdPartySupportIS2T yields
		// "IS2T". A simple name shorter than SUPPORT_NAME throws StringIndexOutOfBoundsException.
		return className.substring (SUPPORT_NAME.length(),className.length());
	}

	/**
	 * Obtain the extension store dedicated for the support
	 * @return the extension store
	 */
	protected Container getExtensionStore ()
	{
		// Store is already created
		if (extensionStore != null) return extensionStore;

		// Create the extensionStore store
		extensionStore = new ExtensionStore(getExtensionName());
		// Created on first use and reused on every later call.
		return extensionStore;
	}
}
