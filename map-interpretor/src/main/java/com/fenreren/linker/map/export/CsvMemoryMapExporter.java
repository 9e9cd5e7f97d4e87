/*
 * Writes the graphs chosen by MemoryMapExporter to a UTF-8 CSV file: one heading row, then one row
 * per graph with its name, image size and dynamic size. Rows follow the sorted order of
 * getGraphInformation. PrintWriter collects write errors, and they are reported once after
 * closing.
 */
package com.fenreren.linker.map.export;

import com.fenreren.linker.map.IMapFileInterpretor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class CsvMemoryMapExporter extends MemoryMapExporter {

	private static final String CHARSET = "UTF-8";
	private static final char SEPARATOR = ',';
	private static final String[] heading = new String[] { "Name",
			"Image Size (Bytes)", "Dynamic Size (Bytes)" };

	protected CsvMemoryMapExporter(IMapFileInterpretor interpreter,
			boolean includePrivate) {
		super(interpreter, includePrivate);
	}

	@Override
	public void exportTo(File targetFile) throws IOException {
		PrintWriter writer = newPrintWriter(targetFile);
		printHeading(writer);
		printContent(writer);
		writer.close();
		// PrintWriter does not throw IOException on writes, so the error flag is checked after
		// close, which also flushes, and any failure becomes one IOException.
		if (writer.checkError()) {
			throw new IOException("Error while writing file "
					+ targetFile.getAbsolutePath());
		}
	}

	private PrintWriter newPrintWriter(File targetFile)
			throws FileNotFoundException {
		try {
			return new PrintWriter(targetFile, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new RuntimeException(CHARSET + " is not a valid character set", e);
		}
	}

	private void printHeading(PrintWriter writer) {
		StringBuilder line = new StringBuilder();
		// The loop stops one short so separators go only between names; the last heading is
		// appended alone, giving Name,Image Size (Bytes),Dynamic Size (Bytes).
		for (int i = 0; i < heading.length - 1; i++) {
			line.append(heading[i]);
			line.append(SEPARATOR);
		}
		line.append(heading[heading.length - 1]);
		writer.println(line.toString());
	}

	private void printContent(PrintWriter writer) {
		for (GraphInfo info : getGraphInformation()) {
			StringBuilder line = new StringBuilder();
			line.append(info.getName());
			// Each row has three fields in heading order, and the runtime size fills the dynamic
			// column.
			line.append(SEPARATOR);
			line.append(info.getImageSize());
			line.append(SEPARATOR);
			line.append(info.getRuntimeSize());
			writer.println(line.toString());
		}
	}

}
