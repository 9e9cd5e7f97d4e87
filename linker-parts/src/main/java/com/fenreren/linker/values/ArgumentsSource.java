package com.fenreren.linker.values;

import com.fenreren.linker.folding.ast.Arguments;
import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.MissingSymbolException;

/**
 * A group of layout entries, which gets an address only when the layout is placed and has no id.
 */
public class ArgumentsSource implements ReferenceSource
{
	private final Arguments group;

	public ArgumentsSource (final Arguments group)
	{
		this.group = group;
	}

	@Override
	public Address getValue ()
	{
		return null;
	}

	@Override
	public int getId () throws MissingSymbolException
	{
		throw new MissingSymbolException (group.name);
	}
}
