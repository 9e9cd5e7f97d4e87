package com.common.io;

import java.io.File;

/**
 * Directory operations.
 */
public class DirectoryUtil {

    /** Creates the directory and any missing parent; a null path (no parent folder) has none. */
    public static void createDirectories(String path) {
        if (path != null)
            new File(path).mkdirs();
    }
}
