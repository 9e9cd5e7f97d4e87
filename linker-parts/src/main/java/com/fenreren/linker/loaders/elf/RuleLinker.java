package com.fenreren.linker.loaders.elf;

import java.util.ArrayList;

import tools.elf.section.RelocatableSection;

/**
 * Plain stand-in for the relocation rule engine, whose rules would outgrow all its callers: it
 * patches nothing and records each section it was asked to relocate, in order.
 */
public class RuleLinker
{
	public final ArrayList<RelocatableSection> relocated = new ArrayList<RelocatableSection>();

	/** This stand-in keeps no state per resolution */
	public RuleLinker newRelocationResolution ()
	{
		return this;
	}

	public void relocate (final SectionEmitter emitter, final ElfContext context, final RelocatableSection section)
	{
		relocated.add(section);
	}
}
