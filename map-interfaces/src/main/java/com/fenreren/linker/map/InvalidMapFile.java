/*
 * Checked exception for a rejected map file, holding the file and a cause text. getMessage joins
 * that text with the file's absolute path.
 */
package com.fenreren.linker.map;

import java.io.File;

public class InvalidMapFile extends Exception {

  private final File file;

  private final String causeMessage;

  public InvalidMapFile(File f, String message) {
    this.file = f;
    this.causeMessage = message;
  }

  @Override
  public String getMessage() {
    return "Invalid Map File: " + this.causeMessage + " ("
        + this.file.getAbsolutePath() + ")";
  }
}
