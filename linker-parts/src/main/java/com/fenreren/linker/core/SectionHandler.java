package com.fenreren.linker.core;

import app.classfile.writer.AbstractClassBuilder;
import tools.elf.section.Fragment;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.symbol.Method;

/**
 * Writes a linked section into the output unit: getFragment gives its contents, attach writes them.
 */
public interface SectionHandler
{
	Fragment getFragment (LinkerContext linker, Method method);

	void attach (LinkerContext linker, AbstractClassBuilder classBuilder, Method method, Fragment fragment);
}
