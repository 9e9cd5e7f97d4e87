package tools.elf.section.dwarf;

/**
 * A DWARF section of kind DataBlock.
 */
public class DataBlock extends Dwarf2Section {

    public DataBlock(char[] name, int align) {
        super(name, align);
    }

    @Override
    public void accept(DwarfVisitor visitor) {
        visitor.visit(this);
    }
}
