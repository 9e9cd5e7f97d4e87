package com.fenreren.linker.loaders.elf;

import tools.elf.section.SymbolTableEntry;

import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.Method;

/**
 * Symbol whose address is taken relative to the section that defines it.
 */
public class LinkSymbol extends ElfSymbol
{
  /** Section defining this symbol */
  public ElfSection section;

  public LinkSymbol(final ElfContext context, final SymbolTableEntry entry, final ElfSection section)
  {
    super(context,entry);

    this.section = section;
  }

  @Override
public Method getSection () { return section; }

  @Override
public Address getSymbolData ()
  {
    // Get the start of the section
    Address start = section.getStart();
    // No start bound yet means the symbol has no address, so null is returned.
    if (start == null)
    {
      return null;
    }

    // Get the address of the symbol
    return start.plus(entry.value);
  }

  @Override
public void accept (final SymbolVisitor visitor)
  {
    visitor.visit(this);
  }
}
