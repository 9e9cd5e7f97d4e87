package com.fenreren.linker.folding.ast;

/**
 * A padding of a layout up to an address: the address is in slot.
 */
public class AddressPadding extends Branch {
    public AddressPadding( Node token, Expression address, Expression alignment, Expression[] fill ) {
        super(token, address, alignment, fill);
    }
}
