package app.classfile.writer;

import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.dwarf.Dwarf2Section;

import com.support.collection.ObjectList;

/**
 * The parts of one kind of attribute section, which AbstractClassBuilder.finish() merges into
 * the merged section by joining their bytes in list order.
 */
public class AttributeGroup {

    /** The parts, all of the kind of the merged section. */
    public ObjectList list = new ObjectList();

    /** The attribute section that receives the merged parts. */
    public Dwarf2Section merged;

    public AttributeGroup(Dwarf2Section merged) {
        this.merged = merged;
    }

    /**
     * Returns the relocations of the parts, with or without addends, as copies whose offsets are
     * moved by the place of their part in the merged bytes.
     */
    public RelocationEntry[] relocationsFor(boolean hasAddends) {
        ObjectList moved = new ObjectList();
        int base = 0;
        for (int i = 0, count = list.size(); i < count; i++) {
            Dwarf2Section part = (Dwarf2Section) list.elements[i];
            for (RelocationSection section : part.relocations) {
                if (section.hasAddends == hasAddends) {
                    for (RelocationEntry entry : section.entries) {
                        RelocationEntry copy = hasAddends
                                ? new RelocationEntryAddend(base + entry.offset, entry.type, entry.symbol, ((RelocationEntryAddend) entry).addend)
                                : new RelocationEntry(base + entry.offset, entry.type, entry.symbol);
                        copy.info = entry.info;
                        copy.value = entry.value;
                        moved.add(copy);
                    }
                }
            }
            base += part.bytes.length;
        }
        RelocationEntry[] entries = new RelocationEntry[moved.size()];
        moved.copyInto(entries);
        return entries;
    }
}
