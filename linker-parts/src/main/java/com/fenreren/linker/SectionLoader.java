package com.fenreren.linker;

import com.fenreren.linker.symbol.Method;

/**
 * A loading pass run on each section of a loaded unit.
 */
public interface SectionLoader
{
	void load (Method method, LinkerContext linker);
}
