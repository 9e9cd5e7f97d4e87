package com.fenreren.linker.thirdparty;

import com.common.util.CharArrays;
import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.symbol.Symbol;

/**
 * Generic tool extension for third part utilities
 */
public class ThirdPartySupportIS2T extends ThirdPartySupport
{
    /** Prefix used to tag internal tools symbols */
    private char[] prefix;

    // Name of the shared library base address symbol
    private char[] baseAddressSymbol;
    // Prefix used to generate shared library base address
    private String sharedBasePrefix;

    @Override
	public void initialize (final LinkerContext linker)
    {
      super.initialize (linker);

      this.prefix = new char[]{'_','_','i','s','2','t','_'};

      // Helpers for libraries
      this.baseAddressSymbol = linker.intern(("ICETEA_SHARED_LIBRARY_BASE_ADDRESS").toCharArray());
      this.sharedBasePrefix = "__iceTea__shared_base_address_";
    }

	public ThirdPartySupportIS2T ()
	{
	}

	@Override
	public Symbol resolveSymbol (final char[] name)
	{
		// A name must both start with the prefix and end with a known suffix to be handled; base
		// maps to kind 1 and limit to kind 2.
		if (CharArrays.startsWith (name,prefix))
		{
		    if (CharArrays.endsWith (name, this.baseSuffix))
			{
				// Resolve other what we want
				final char[] symbolName = toSymbolName (name,baseSuffix);

				return createSymbol (name, symbolName, 1);
			}
		    else if (CharArrays.endsWith (name, this.limitSuffix))
			{
				// Resolve other what we want
				final char[] symbolName = toSymbolName (name,limitSuffix);

				return createSymbol (name, symbolName, 2);
			}
		}

		// Null tells the caller this support does not handle the name.
		return null;
	}

	/**
	 * Do what is required for shared library location adresses
	 */
	@Override
	public void  finalizeSymbolsAndSection ()
	{
		super.finalizeSymbolsAndSection ();

		// Shared libraries
		if (this.linker.isSharedLibrary())
		{
			// Find base address
			final Symbol baseSymbole = this.linker.findSymbol (this.baseAddressSymbol);

			// Nothing to do without a base address
			if (baseSymbole == null) return;

			final Symbol[] symbols = this.linker.getSymbols ();

			for (int i=symbols.length;--i>=0;)
			{
				final Symbol symbol = symbols[i];
				// Take global symbols with no section but with symbol data
				if (symbol.isGlobal () && symbol.getSection ()==null && symbol.getSymbolData () != null)
				{
					// Fabrication of symbol corresponding to base address

					char[] initialSymbolName = symbol.getName ();
					// Symbol "foo" gives "__iceTea__shared_base_address_foo".
					StringBuffer buffer = new StringBuffer (this.sharedBasePrefix).append (initialSymbolName);
					char[] sharedBaseName = this.linker.intern (buffer.toString ().toCharArray ());

					// Skip the symbol if its base address symbol already exists
					if (this.linker.findSymbol (sharedBaseName) != null) continue;

					// Create the Statement Symbole to that, in the shared lib
					{
						Unit unit = this.linker.unit;
						Node node = unit.root;
						Access expression = new Access (node, baseSymbole.getName ());
						// Bound directly, so the new declaration does not resolve the base symbol
						// again by name.
						expression.bind (baseSymbole);
						Statement expressionDeclaration = new Statement (node, unit, sharedBaseName, 0, false, expression);

						// Add it to the unit
					    this.linker.addDeclaration (unit, expressionDeclaration);

					    // Add data to the descriptor
					    this.linker.register (expressionDeclaration);
					}
				}
			}
		}
	}

	// Get the environment symbol name
	private char[] toSymbolName (final char[] symbolName, final char[] suffix)
	{
		// The prefix and the suffix are both dropped. Example: "__is2t_foo_bar$$Base" keeps
		// "foo_bar", which becomes "foo.bar".
		int length = symbolName.length - prefix.length - suffix.length;
		final char[] rest = new char[length];
		System.arraycopy (symbolName, prefix.length, rest, 0, length);

		// Replace '_' by '.'
		for (int i=length;--i>=0;)
		{
			if (rest[i] == '_') rest[i] = '.';
		}

		return linker.intern(rest);
	}
}
