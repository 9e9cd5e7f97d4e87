package com.fenreren.linker.folding.ast;

/**
 * A layout entry holding an expression in its slot; a null slot is not visited.
 */
public abstract class Slotted extends Argument {
    public Expression slot;
}
