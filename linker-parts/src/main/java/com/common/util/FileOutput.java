package com.common.util;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes whole files.
 */
public class FileOutput {

    /** Writes the contents to the named file; returns false when it cannot be written. */
    public static boolean write(byte[] contents, String fileName) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(contents);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
