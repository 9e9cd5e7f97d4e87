package com.fenreren.linker.loaders.elf;

import tools.elf.section.ClassFileData;

import com.fenreren.linker.loaders.Loader;
import com.fenreren.linker.symbol.LinkedUnit;
import com.fenreren.linker.symbol.Owner;

/**
 * An ELF unit of the link, with the loader that read it.
 */
public class ElfUnit implements LinkedUnit
{
	/** The unit as read */
	public final ClassFileData data;

	private final Loader owner;

	public ElfUnit (final Loader owner, final ClassFileData data)
	{
		this.owner = owner;
		this.data = data;
	}

	@Override
	public Owner getOwner () { return owner; }
}
