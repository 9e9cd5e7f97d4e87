package com.fenreren.linker.thirdparty.icetea.errors;

import com.fenreren.linker.messages.Encoder;

/**
 * The diagnostics of the invoke handlers. Each builder sets kind and parts, then returns this
 * so that it can be thrown.
 */
public class ErrorFactory extends Encoder {

    public static final String[] messages = {
        "The invoke symbol is bound to \\0, which is not an ELF method", //$NON-NLS-1$
        "Unsupported relocation in \\0", //$NON-NLS-1$
        "Too many relocation sections for \\0" //$NON-NLS-1$
    };

    @Override
    public String[] getMessages() {
        return messages;
    }

    public ErrorFactory notElfMethod( char[] method ) {
        return set(0, method);
    }

    public ErrorFactory unsupportedRelocation( char[] method ) {
        return set(1, method);
    }

    public ErrorFactory tooManyRelocationSections( char[] method ) {
        return set(2, method);
    }

    private ErrorFactory set( int kind, char[] method ) {
        this.kind = kind;
        parts = new char[][] { method };
        return this;
    }
}
