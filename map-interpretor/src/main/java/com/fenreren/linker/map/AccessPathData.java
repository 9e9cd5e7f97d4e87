package com.fenreren.linker.map;

/**
 * Mutable flag shared while searching, so a callee can report success back to its caller.
 */
class AccessPathData {
	/**
	 * An access path was found.
	 */
	public boolean foundPath;
}
