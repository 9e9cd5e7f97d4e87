package com.fenreren.linker.folding.ast;

/**
 * A place in one of the loaded source files.
 */
public class Visitable extends Node {
}
