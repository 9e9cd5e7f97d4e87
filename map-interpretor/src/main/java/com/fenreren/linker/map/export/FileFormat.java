/*
 * Lists the export formats; fromString matches case-insensitively, so "CSV" and "csv" both give
 * CSV.
 */
package com.fenreren.linker.map.export;

public enum FileFormat {
	CSV;
	
	public static FileFormat fromString(String format) {
		if ("csv".equals(format.toLowerCase())) {
			return CSV;
		}
		throw new IllegalArgumentException("FileFormat not found");
	}
}
