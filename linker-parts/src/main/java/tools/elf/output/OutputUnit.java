package tools.elf.output;

/**
 * A unit produced by the linker in a form other than ELF; ELF emitters reject it.
 */
public abstract class OutputUnit {
}
