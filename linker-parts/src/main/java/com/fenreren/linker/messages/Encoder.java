package com.fenreren.linker.messages;

import ist.generic.error.MilitsaError;

/**
 * A linker diagnostic: kind selects the message, parts fill it. It may be thrown.
 */
public class Encoder extends MilitsaError {
    public boolean flagged;
    public int line = -1, column = -1;

    public static final String[] messages = new String[81];

    static {
        messages[58] = "The section does not have symbol tags"; //$NON-NLS-1$
        messages[59] = "Unknown symbol tag, expected one of \\0"; //$NON-NLS-1$
        messages[60] = "Unknown section \\0"; //$NON-NLS-1$
        messages[61] = "Cannot write file \\0"; //$NON-NLS-1$
    }

    public Encoder() {}

    public Encoder( int line, int column ) {
        this.line = line;
        this.column = column;
    }

    public Encoder encodeWriteError( String path ) {
        kind = 61;
        parts = new char[][] { path.toCharArray() };
        return this;
    }

    @Override
    public String[] getMessages() {
        return messages;
    }

    /**
     * A linker diagnostic knows its line and column, not its offset in the source.
     */
    @Override
    public int startPosition() {
        return -1;
    }

    @Override
    public int stopPosition() {
        return -1;
    }
}
