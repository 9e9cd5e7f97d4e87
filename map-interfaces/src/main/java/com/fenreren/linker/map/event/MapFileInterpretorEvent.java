package com.fenreren.linker.map.event;

import com.fenreren.linker.map.IMapFileInterpretor2;

import java.util.EventObject;

/**
 * <code>MapFileInterpretorEvent</code> is the base class representing events broadcasted 
 * by the Interpretors to their listeners. It is strongly related to the
 * {@link com.fenreren.linker.map.IMapFileInterpretorListener2} interface.
 * <p>
 * The event generators (<i>sources</i>) are {@link IMapFileInterpretor2} objects 
 * which represents engines of analysis of {@link com.fenreren.linker.map.IMapFile} objects.
 * 
 * @see com.fenreren.linker.map.IMapFileInterpretorListener2
 * 
 */

public abstract class MapFileInterpretorEvent extends EventObject {

  /**
   * Creates a new event that will be sent to listeners of the IMapFileInterpretor2 object given in argument.
   * @param source
   */

	public MapFileInterpretorEvent(IMapFileInterpretor2 source) {
		// EventObject rejects a null source with IllegalArgumentException, so every event here
		// needs a non-null interpretor.
		super(source);
	}

	@Override
	public IMapFileInterpretor2 getSource() {
		// The cast cannot fail because the only constructor accepts an IMapFileInterpretor2 as the
		// source.
		return (IMapFileInterpretor2) super.getSource();
	}

}
