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
  public ElfSection node;

  public LinkSymbol(final ElfContext context, final SymbolTableEntry entry, final ElfSection node)
  {
    super(context,entry);

    this.node = node;
  }

  @Override
public Method getSection () { return node; }

  @Override
public Address getSymbolData ()
  {
    // Get the type
    Address type = node.getStart();
    // No start bound yet means the symbol has no address, so null is returned.
    if (type == null)
    {
      return null;
    }

    // Get the address of the symbol
    return type.plus(entry.value);
  }

  @Override
public void accept (final SymbolVisitor visitor)
  {
    visitor.visit(this);
  }
}
