package tools.elf.writer;

import app.classfile.writer.AbstractClassBuilder;
import tools.elf.section.ClassFileData;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.StringSection;

/**
 * Builds a relocatable ELF unit. The attribute groups (stackMapAttributes to flagAttributes) collect the DWARF
 * sections of the linked units, and addExtra their control sections.
 */
public class ElfUnitBuilder extends AbstractClassBuilder {

    /**
     * @param littleEndian byte order of the unit
     * @param size size hint, unused here
     * @param hasStack whether attribute groups are collected
     */
    public ElfUnitBuilder(boolean littleEndian, int size, boolean hasStack) {
        super(littleEndian, size, hasStack);
    }

    @Override
    public ClassFileData createClassFile(int size, boolean littleEndian, StringSection names) {
        ElfRelocatableUnit unit = new ElfRelocatableUnit();
        unit.littleEndian = littleEndian;
        unit.sectionNames = names;
        return unit;
    }

    /** Attribute sections are collected exactly when the groups exist. */
    @Override
    public boolean needsStackMap() {
        return this.hasStackMaps;
    }
}
