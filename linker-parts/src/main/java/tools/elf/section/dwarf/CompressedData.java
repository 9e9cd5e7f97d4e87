package tools.elf.section.dwarf;

/**
 * A DWARF section of kind CompressedData.
 */
public class CompressedData extends Dwarf2Section {

    public CompressedData(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
