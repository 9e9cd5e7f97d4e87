package com.fenreren.linker.values;

import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Member;
import com.fenreren.linker.support.Address;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.MissingSymbolException;

/**
 * A method or a section: its value is its start address.
 */
public class ConstantSource implements ReferenceSource
{
	private final MethodSymbol method;
	private final Member member;

	public ConstantSource (final MethodSymbol method)
	{
		this.method = method;
		this.member = null;
	}

	public ConstantSource (final Member member)
	{
		this.method = null;
		this.member = member;
	}

	@Override
	public Address getValue ()
	{
		if (method != null) return method.getStart ();
		// A section's start is known once it folds to a constant
		Constant start = member.start == null ? null : member.start.asConstant ();
		return start == null ? null : start.value;
	}

	/**
	 * Only a method has an id.
	 */
	@Override
	public int getId () throws MissingSymbolException
	{
		if (method == null) throw new MissingSymbolException (member.name);
		return method.getId ();
	}
}
