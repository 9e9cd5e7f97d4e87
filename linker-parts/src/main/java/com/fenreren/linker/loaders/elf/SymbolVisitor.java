package com.fenreren.linker.loaders.elf;

/**
 * Visitor of the kinds of {@link ElfSymbol}.
 */
public interface SymbolVisitor
{
	void visit (LinkSymbol symbol);

	void visit (AliasedSymbol symbol);
}
