package com.fenreren.linker.loaders.elf;

import tools.elf.section.ClassFileData;
import tools.elf.section.Section;

import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.MissingSymbolException;

/**
 * An ELF section that the symbols it defines are bound to as to a method, such as the code of an
 * invoke, with the unit it was read from.
 */
public class ElfMethod extends ElfSection implements MethodSymbol
{
	private final ClassFileData type;

	public ElfMethod (final ElfContext context, final Section section, final ClassFileData type)
	{
		super(context, section);
		this.type = type;
	}

	/** The unit holding the section and its relocations */
	public ClassFileData getType () { return type; }

	/** The link numbers the methods of the scripts only */
	@Override
	public int getId () throws MissingSymbolException
	{
		throw new MissingSymbolException(getName());
	}
}
