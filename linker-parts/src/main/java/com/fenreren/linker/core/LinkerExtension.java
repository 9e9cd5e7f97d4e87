package com.fenreren.linker.core;

import com.fenreren.linker.LinkerContext;

/**
 * A part plugged into the linker.
 */
public interface LinkerExtension
{
	void initialize (LinkerContext linker);

	String printableName ();
}
