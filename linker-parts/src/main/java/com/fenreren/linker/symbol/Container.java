package com.fenreren.linker.symbol;

import com.fenreren.tools.error.FileLocationInfos;

/**
 * What methods belong to.
 */
public interface Container {
	String getName ();

	/** Where the method comes from: by default, the file the container is named after */
	default FileLocationInfos getLocation (final Method method)
	{
		return new FileLocationInfos(getName());
	}
}
