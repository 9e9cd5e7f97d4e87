/*
 * Deprecated callback interface whose single update method receives the interpretor.
 */
package com.fenreren.linker.map;

@Deprecated
public interface IMapFileInterpretorListener {

	@Deprecated
	void update(IMapFileInterpretor interpretor);
	
}
