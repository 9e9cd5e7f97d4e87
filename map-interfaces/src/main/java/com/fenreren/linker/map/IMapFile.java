/*
 * Empty marker type that declares no methods, so implementing it adds no obligations.
 */
package com.fenreren.linker.map;

public interface IMapFile {

}
