/*
 * Builds a plain-text dump of an ELF unit by acting as both the unit visitor and the section
 * visitor, appending every line to the public buffer that toString returns. A relocatable unit
 * prints a title line, then machine, endianness and flags, then hands this writer to each section
 * in array order. An executable unit prints the same three header lines and then one line per
 * segment; its sections are not dumped. Relocation and symbol table sections go on to visit their
 * own entries, so entry lines follow their section's name line. The string and symbol table
 * methods catch any Throwable and write it into the dump, so one bad section does not end the
 * whole walk. The buffer is never cleared, so reusing one writer keeps adding to the earlier dump.
 */
package com.fenreren.elf.dump;

import tools.elf.section.dwarf.Dwarf2Section;
import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.GroupSection;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.Section;
import tools.elf.section.Segment;
import tools.elf.section.StringSection;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.SymbolTableSection;
import tools.elf.section.TargetSpecificSection;
import tools.elf.section.ClassFileData;
import tools.elf.ElfSectionVisitor;
import tools.elf.ElfVisitor;

/**
 * Visitor generating a textual Elf dump.
 * 
 */
public class ElfDumpWriter implements ElfVisitor, ElfSectionVisitor {

    /**
     * Current generated dump.
     */
    public StringBuffer buffer = new StringBuffer();

    /**
     * Appends information about Elf header.
     */
    private void appendHeader(ClassFileData data) {
        // Both unit methods pass the unit itself here, so executable and relocatable dumps share
        // these three lines.
        buffer.append("Machine = " + data.machine).append('\n');
        buffer.append("Endianness = " + (data.littleEndian ? "littleEndian" : "bigEndian")).append('\n');
        buffer.append("Flags = " + data.flags).append('\n');
    }

    /**
     * @see ElfSectionVisitor#generateElfExecutableUnit(ElfExecutableUnit)
     */
    @Override
    public void generateElfExecutableUnit(ElfExecutableUnit unit) {
        appendHeader(unit);
        Segment[] segs = unit.segments;
        // The loop starts at -1 and pre-increments, so it covers indexes 0 through length-1. Each
        // segment is handed this writer, and generateSegment prints one line for it.
        for (int i = -1; ++i < segs.length;) {
            segs[i].accept(this);            
        }
    }

    /**
     * @see ElfSectionVisitor#generateElfRelocatableUnit(ElfRelocatableUnit)
     */
    @Override
    public void generateElfRelocatableUnit(ElfRelocatableUnit unit) {
        buffer.append("Relocatable unit").append('\n');
        appendHeader(unit);
        // Passing length - 1 as the last index makes appendSections cover the whole array. An
        // empty array gives -1, and the loop body never runs.
        appendSections(unit.sections, unit.sections.length - 1);
    }

    /**
     * @see ElfSectionVisitor#generateSegment(Segment)
     */
    @Override
    public void generateSegment(Segment segment) {
        buffer.append("Segment: from " + segment.start + ", length "+segment.length).append('\n');        
    }

    /**
     * Appends the sections up to <code>lastSection</code> to the dump.
     * 
     * @param s
     *            all sections
     * @param lastSection
     *            index of last section to append
     */
    private void appendSections(Section[] s, int lastSection) {
        // The bound is inclusive, so lastSection is the final index visited. For example,
        // lastSection 2 appends indexes 0, 1 and 2.
        for (int i = -1; ++i <= lastSection;) {
            Section section = s[i];
            section.accept(this);
        }
    }

    /**
     * @see ElfSectionVisitor#generateDwarf2Section(Dwarf2Section)
     */
    @Override
    public void generateDwarf2Section(Dwarf2Section section) {
        appendSectionName(section);
    }

    /**
     * @see ElfSectionVisitor#generateDynamicAllocationSection(DynamicAllocationSection)
     */
    @Override
    public void generateDynamicAllocationSection(DynamicAllocationSection section) {
        appendSectionName(section);
    }

    /**
     * @see ElfSectionVisitor#generateGroupSection(GroupSection)
     */
    @Override
    public void generateGroupSection(GroupSection section) {
        appendSectionName(section);
        // section.symbol is read without a null check, so a group reaching this method needs a
        // symbol. The member section names follow, one per line.
        buffer.append("Symbol = ").append(section.symbol.name).append('\n');
        Section[] s = section.members;
        for (int i = -1; ++i < s.length;) {
            buffer.append(s[i].name).append('\n');
        }
    }

    /**
     * @see ElfSectionVisitor#generateProgAllocationSection(ProgAllocationSection)
     */
    @Override
    public void generateProgAllocationSection(ProgAllocationSection section) {
        appendSectionName(section);
    }

    /**
     * @see ElfSectionVisitor#generateProgControlSection(ProgControlSection)
     */
    @Override
    public void generateProgControlSection(ProgControlSection section) {
        appendSectionName(section);
    }

    /**
     * @see ElfSectionVisitor#generateRelocationEntry(RelocationEntry)
     */
    @Override
    public void generateRelocationEntry(RelocationEntry entry) {
        buffer.append("RL:\t");
        // Offset and info print through Integer.toHexString, which treats the int as unsigned, so
        // -1 shows as 0xffffffff.
        buffer.append("0x").append(Integer.toHexString(entry.offset)).append("\t");
        buffer.append("[0x").append(Integer.toHexString(entry.info)).append(" ");
        // The bracket holds the info word and then the entry's value, if there is one. With no
        // value it reads '[0x<info> ]'.
        if (entry.value != null) {
            buffer.append(entry.value.toString());
        }
        buffer.append("]\t");
        SymbolTableEntry symbolTableEntry = entry.symbol;
        // An entry with no symbol still ends with a tab and a newline, so the columns keep their
        // layout.
        if (symbolTableEntry != null) {
            buffer.append(symbolTableEntry.name);
        }
        buffer.append("\n");
    }

    /**
     * @see ElfSectionVisitor#generateRelocationEntryAddend(RelocationEntryAddend)
     */
    @Override
    public void generateRelocationEntryAddend(RelocationEntryAddend entry) {
        // This uses the same layout as generateRelocationEntry, with an addend column added at the
        // end.
        buffer.append("RLA:\t");
        buffer.append("0x").append(Integer.toHexString(entry.offset)).append("\t");
        buffer.append("[0x").append(Integer.toHexString(entry.info)).append(" ");
        if (entry.value != null) {
            buffer.append(entry.value.toString());
        }
        buffer.append("]\t");
        SymbolTableEntry symbolTableEntry = entry.symbol;
        if (symbolTableEntry != null) {
            // name is an array, tested by its length. An empty name falls back to the name of the
            // symbol's section, and if the symbol has no section, nothing is printed between the
            // tabs.
            if (symbolTableEntry.name.length > 0) {
                buffer.append(symbolTableEntry.name);
            } else {
                if (symbolTableEntry.hasSection()) {
                    buffer.append(symbolTableEntry.section.name);
                }
            }
        }
        buffer.append("\t");
        // The addend is also printed as unsigned hex, so an addend of -4 appears as
        // addend=0xfffffffc.
        buffer.append("addend=0x").append(Integer.toHexString(entry.addend)).append("\n");
    }

    /**
     * @see ElfSectionVisitor#generateRelocationSection(RelocationSection)
     */
    @Override
    public void generateRelocationSection(RelocationSection section) {
        appendSectionName(section);
        RelocationEntry[] entries = section.entries;
        for (int i = -1; ++i < entries.length;) {
            entries[i].accept(this);
        }
    }

    /**
     * Appends the name of a section.
     * 
     * @param section
     *            the section to append
     */
    public void appendSectionName(Section section) {
        buffer.append("Section ");
        // A null name prints as ' [NO NAME]', which leaves two spaces after 'Section'.
        if (section.name != null) {
            buffer.append(section.name);
        } else {
            buffer.append(" [NO NAME]");
        }
        buffer.append('\n');
    }

    /**
     * @see ElfSectionVisitor#generateStringSection(StringSection)
     */
    @Override
    public void generateStringSection(StringSection section) {
        try {
            appendSectionName(section);
            // Rows hold ten bytes. The header labels each column with the single character '0' +
            // i, which stays a digit only while bytesPerRow is at most 10.
            int bytesPerRow = 10;
            buffer.append('\t');
            for (int i = -1; ++i < bytesPerRow;) {
                buffer.append((char) ('0' + i)).append(' ');
            }
            buffer.append('\n');
            byte[] bytes = section.data;
            for (int i = -1; ++i < bytes.length;) {
                // The byte is sign-extended before the char cast, so bytes 0x80 to 0xFF become
                // chars from U+FF80 upward rather than Latin-1 characters.
                char c = (char) bytes[i];
                // Each row starts with the index of its first byte. For example, byte 23 sits on
                // the row labelled 20:, in column 3.
                if (i % bytesPerRow == 0) {
                    buffer.append(i).append(":\t");
                }
                String toprint = null;
                // Newline, carriage return, tab and zero print as two-character escapes with no
                // trailing space. Every other character gets a trailing space, so an escaped byte
                // shifts the rest of its row out of line with the header.
                switch (c) {
                    case '\n':
                        toprint = "\\n";
                        break;
                    case '\r':
                        toprint = "\\r";
                        break;
                    case '\t':
                        toprint = "\\t";
                        break;
                    case 0:
                        toprint = "\\0";
                        break;
                    default:
                        toprint = c + " ";
                        break;
                }
                buffer.append(toprint);
                // A row ends after indexes 9, 19, 29 and so on. The newline after the loop closes
                // a partial last row, and it adds a blank line when the length is a multiple of
                // ten.
                if (i % bytesPerRow == bytesPerRow - 1) {
                    buffer.append('\n');
                }
            }
            buffer.append('\n');
        } catch (Throwable e) {
            // A failure, such as a null data array, is written into the dump instead of being
            // thrown, so the caller's loop goes on to the next section.
            appendException(e);
        }
    }

    /**
     * @see ElfSectionVisitor#generateSymbolTableEntry(SymbolTableEntry)
     */
    @Override
    public void generateSymbolTableEntry(SymbolTableEntry entry) {
        // The output is '[name] TYPE BINDING VISIBILITY Value=0x.. Size=.. section' on one line.
        // generateSymbolTableSection supplies the index prefix and the newline.
        buffer.append('[').append(entry.name).append("]");
        String binding = null;
        // A code not named in these three switches prints as hex. For example, a binding of 10
        // prints as 0xa.
        switch (entry.binding()) {
            case 1:
                binding = "GLOBAL";
                break;
            case 0:
                binding = "LOCAL";
                break;
            case 2:
                binding = "WEAK";
                break;
            default:
                binding = "0x" + Integer.toHexString(entry.binding());
                break;
        }
        String vis = null;
        switch (entry.visibility()) {
            case 0:
                vis = "DEFAULT";
                break;
            case 2:
                vis = "HIDDEN";
                break;
            case 1:
                vis = "INTERNAL";
                break;
            case 3:
                vis = "PROTECTED";
                break;
            default:
                vis = "0x" + Integer.toHexString(entry.visibility());
                break;
        }
        String type = null;
        switch (entry.type()) {
            case 4:
                type = "FILE";
                break;
            case 2:
                type = "FUNC";
                break;
            case 0:
                type = "NOTYPE";
                break;
            case 1:
                type = "OBJECT";
                break;
            case 3:
                type = "SECTION";
                break;
            default:
                type = "0x" + Integer.toHexString(entry.type());
                break;
        }
        buffer.append(' ').append(type);
        buffer.append(' ').append(binding);
        buffer.append(' ').append(vis);
        // Value prints in hex, while Size prints in decimal.
        buffer.append(' ').append("Value=0x").append(Integer.toHexString(entry.value));
        buffer.append(' ').append("Size=").append(entry.size);
        Section sect = entry.section;
        // A linked section object is used first. Without one, only the three special sectionIndex
        // values in the switch print a name, and any other index prints nothing.
        if (sect != null) {
            if (sect.name != null) {
                buffer.append(' ').append(sect.name);
            } else {
                buffer.append(" [NO NAME]");
            }
        } else {
            String name = null;
            switch (entry.sectionIndex) {
                case 65521:
                    name = "ABS";
                    break;
                case 65522:
                    name = "COMMON";
                    break;
                case 0:
                    name = "UNDEF";
                    break;
            }
            if (name != null) {
                buffer.append(' ').append(name);
            }
        }
    }

    /**
     * @see ElfSectionVisitor#generateSymbolTableSection(SymbolTableSection)
     */
    @Override
    public void generateSymbolTableSection(SymbolTableSection section) {
        try {
            appendSectionName(section);
            SymbolTableEntry[] symbols = section.symbols;
            // i starts at 0 and is pre-incremented, so index 0 is never printed. For a table of
            // three symbols, only rows 1: and 2: appear.
            for (int i = 0; ++i < symbols.length;) {
                buffer.append(i).append(":\t");
                symbols[i].accept(this);
                buffer.append('\n');
            }
        } catch (Throwable e) {
            appendException(e);
        }
    }

    /**
     * Appends a throwable exception to the dump.
     * 
     * @param e
     *            the exception
     */
    public void appendException(Throwable e) {
        // The exception text goes after a '... ' marker on a fresh line, followed by one stack
        // frame per line.
        buffer.append("\n... ");
        buffer.append(e.toString());
        buffer.append('\n');
        StackTraceElement[] stack = e.getStackTrace();
        for (int i = 0; i < stack.length; i++) {
            buffer.append(stack[i]);
            buffer.append('\n');
        }
    }

    /**
     * @see ElfSectionVisitor#generateTargetSpecificSection(TargetSpecificSection)
     */
    @Override
    public void generateTargetSpecificSection(TargetSpecificSection section) {
        // Only the type and size are shown. Unlike the other sections, no 'Section <name>' line is
        // printed.
        buffer.append("Target specific section type="+section.type+", size = "+section.size()).append('\n');        
    }

    /**
     * Returns the generated dump.
     * 
     * @return a string
     */
    @Override
    public String toString() {
        return buffer.toString();
    }
    
}
