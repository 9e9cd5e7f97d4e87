package com.common.io;

import java.io.File;

/**
 * Directory operations.
 */
public class DirectoryUtil {

    /** Creates the directory and any missing parent. */
    public static void createDirectories(String path) {
        new File(path).mkdirs();
    }
}
