package com.militsa.tools;

import java.io.IOException;
import java.io.InputStream;

public class OS {
	/**
	 * Reads one line, without its terminator, byte by byte so that nothing after it is consumed;
	 * null at the end of the stream or on a read error.
	 */
	public static String readLine(InputStream in) {
		StringBuilder line = new StringBuilder();
		try {
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\n')
					return line.toString();
				if (c != '\r')
					line.append((char) c);
			}
		} catch (IOException e) {
			return null;
		}
		return line.length() == 0 ? null : line.toString();
	}
}
