package com.militsa.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class Bytes {
	/** The whole content of the file, or null when it can't be read. **/
	public static byte[] loadFromFilename(String filename) {
		try {
			return Files.readAllBytes(new File(filename).toPath());
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/**
	 * The absolute name of filename: a relative name is taken from the folder of
	 * relativeToFilename (when there is one); null when no such file exists.
	 */
	public static String getAbsoluteFilename(String filename, String relativeToFilename) {
		File file = new File(filename);
		if (!file.isAbsolute() && relativeToFilename != null)
			file = new File(new File(relativeToFilename).getAbsoluteFile().getParentFile(), filename);
		return file.isFile() ? file.getAbsolutePath() : null;
	}
}
