/*
 * A string table section kept as raw bytes, which the name offsets of sections and symbol entries
 * point into.
 */
package tools.elf.section;

import tools.elf.ElfSectionVisitor;

/**
 * A table of zero-terminated strings.
 */
public class StringSection extends Section {

    public byte[] data;

    public StringSection(char[] name, int align, byte[] data) {
        super(name, align);
        this.data = data;
    }

    @Override
    public void accept(ElfSectionVisitor visitor) {
        visitor.generateStringSection(this);
    }
}
