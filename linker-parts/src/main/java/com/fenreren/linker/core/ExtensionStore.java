package com.fenreren.linker.core;

import com.fenreren.linker.symbol.Container;

/**
 * The container of what an extension adds to the link.
 */
public class ExtensionStore implements Container
{
	private final String name;

	public ExtensionStore (final String name)
	{
		this.name = name;
	}

	@Override
	public String getName ()
	{
		return name;
	}
}
