/*
 * Declares a deprecated interface with no members at all.
 */
package com.fenreren.linker.map;

@Deprecated
public interface IMapFile {
}
