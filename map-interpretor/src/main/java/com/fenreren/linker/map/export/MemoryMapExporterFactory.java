/*
 * Maps a FileFormat to its exporter; CSV yields a CsvMemoryMapExporter that receives the same
 * private-graph flag.
 */
package com.fenreren.linker.map.export;

import com.fenreren.linker.map.MapFileInterpretor;

public class MemoryMapExporterFactory {

	public static MemoryMapExporter getExporter(MapFileInterpretor interpreter, FileFormat format, boolean includePrivate) {
		switch (format) {
		case CSV:
			return new CsvMemoryMapExporter(interpreter, includePrivate);
		// Reached only if FileFormat has a constant with no case in this switch.
		default:
			throw new IllegalStateException("There is not exporter for: " + format);
		}
	}

}
