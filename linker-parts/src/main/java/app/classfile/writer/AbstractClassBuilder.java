/*
 * Assembles the sections of a class file in a shared constant pool, which keeps insertion order
 * and later becomes the class file's section array. Code is added region by region: beginCode
 * selects a region and clears the pending relocations, the add methods collect relocations, and
 * endCode appends the region followed by one relocation section for each non-empty list.
 * writeEntries lays out the symbol names and appends the symbol table and its name table, so it
 * has to run before finish for them to be part of the output. finish merges the optional attribute
 * groups into the pool, fixes the section array and writes all section names.
 */
package app.classfile.writer;

import app.classfile.ConstantsHolder;
import tools.elf.section.ClassFileData;
import tools.elf.section.CodeSection;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.Section;
import tools.elf.section.StringSection;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.SymbolTableSection;
import tools.elf.section.dwarf.Dwarf2Section;
import tools.elf.section.dwarf.ElementEntry;
import tools.elf.section.dwarf.FlagAttribute;
import tools.elf.section.dwarf.InnerAttribute;
import tools.elf.section.dwarf.LineAttribute;
import tools.elf.section.dwarf.MemberAttribute;
import tools.elf.section.dwarf.ParameterAttribute;
import tools.elf.section.dwarf.ParameterEntry;
import tools.elf.section.dwarf.ReferenceAttribute;
import tools.elf.section.dwarf.ShortAttribute;
import tools.elf.section.dwarf.SimpleAttribute;
import tools.elf.section.dwarf.StackMapAttribute;
import tools.elf.section.dwarf.TableAttribute;
import tools.elf.section.dwarf.entries.ExceptionEntry;
import tools.elf.section.dwarf.entries.LocalVariableEntry;
import tools.elf.section.dwarf.entries.NameEntry;

import com.militsa.tools.StateSymbolTable;
import com.support.collection.ObjectList;
import com.militsa.tools.ObjectToObjectTable;

import java.util.ArrayList;

/**
 * Collects sections into a constant pool, then on finish() stores them in the class file and
 * writes their names into its section name table. Attribute groups and extraAttributes exist only when
 * the builder is constructed with hasStack true.
 */
public abstract class AbstractClassBuilder {
    /**
     * Receives its section array and section name bytes only in finish; until then it holds what
     * createClassFile returned.
     */
    public ClassFileData classFile;
    /**
     * Every section that ends up in the class file passes through this list, and its order becomes
     * the section order that computeOffsets numbers from one.
     */
    public ObjectList constantPool;
    /**
     * Filled only by addSymbol calls with a non-null key, and read back by getSymbol.
     */
    private ObjectToObjectTable symbolMap;
    /**
     * Holds each entry passed to addEntry as its own key; getEntries and findEntry read only the
     * keys.
     */
    protected ObjectToObjectTable entryMap;
    /**
     * Caches one symbol entry per section, so getOrCreateEntry hands out the same object for a
     * section on every call.
     */
    protected ObjectToObjectTable symbolEntryMap;
    /**
     * Relocations without addends for the region opened by beginCode; each beginCode clears the
     * list and endCode turns it into a relocation section.
     */
    public ArrayList<RelocationEntry> pendingFields;
    /**
     * Like pendingFields, but for entries with addends, which become the relocation section named
     * with RELA_PREFIX.
     */
    public ArrayList<RelocationEntryAddend> pendingMethods;
    public SymbolTableSection symbolTable;
    /**
     * Starts as a single zero byte and is rebuilt by writeEntries, which appends symbol names
     * after the bytes already present.
     */
    private StringSection symbolNames;
    /**
     * finish runs buildAttributes only when this is true; the groups below stay null when it is
     * false.
     */
    public boolean hasStackMaps;
    public AttributeGroup stackMapAttributes;
    public AttributeGroup referenceAttributes;
    public AttributeGroup shortAttributes;
    public AttributeGroup memberAttributes;
    public AttributeGroup parameterAttributes;
    public AttributeGroup lineAttributes;
    public AttributeGroup tableAttributes;
    public AttributeGroup innerAttributes;
    public AttributeGroup simpleAttributes;
    public AttributeGroup flagAttributes;
    /**
     * Filled by addExtra; buildAttributes appends these to the pool after all merged groups, the
     * last one added going first.
     */
    protected ObjectList extraAttributes;
    private static final int ALIGN_A = 4;
    private static final int ALIGN_B = 4;
    private static final int ALIGN_C = 4;
    /**
     * Non-null only between beginCode and the matching endCode.
     */
    private CodeSection currentRegion;

    public AbstractClassBuilder(boolean littleEndian, int size, boolean hasStack) {
        this.hasStackMaps = hasStack;
        // The ten groups and the extra list are created only in this branch, so addExtra throws
        // NullPointerException on a builder made with hasStack false.
        if (hasStack) {
            this.stackMapAttributes = new AttributeGroup(new StackMapAttribute(ConstantsHolder.STACK_MAP_NAME, 4));
            this.referenceAttributes = new AttributeGroup(new ReferenceAttribute(ConstantsHolder.REFERENCE_NAME, 4));
            this.shortAttributes = new AttributeGroup(new ShortAttribute(ConstantsHolder.SHORT_NAME, 4));
            this.memberAttributes = new AttributeGroup(new MemberAttribute(ConstantsHolder.MEMBER_NAME, 4));
            this.parameterAttributes = new AttributeGroup(new ParameterAttribute(ConstantsHolder.PARAMETER_NAME, 4));
            this.lineAttributes = new AttributeGroup(new LineAttribute(ConstantsHolder.LINE_NAME, 4));
            this.tableAttributes = new AttributeGroup(new TableAttribute(ConstantsHolder.TABLE_NAME, 4));
            this.innerAttributes = new AttributeGroup(new InnerAttribute(ConstantsHolder.INNER_NAME, 4));
            this.simpleAttributes = new AttributeGroup(new SimpleAttribute(ConstantsHolder.SIMPLE_NAME, 4));
            this.flagAttributes = new AttributeGroup(new FlagAttribute(ConstantsHolder.FLAG_NAME, 4));
            this.extraAttributes = new ObjectList();
        }
        this.constantPool = new ObjectList();
        this.symbolMap = new ObjectToObjectTable();
        this.entryMap = new ObjectToObjectTable();
        // The section name table is the first section in the pool, and this same object is handed
        // to createClassFile.
        StringSection rootName = newUtf8(ConstantsHolder.SECTION_NAME_TABLE_NAME);
        this.constantPool.add(rootName);
        this.classFile = createClassFile(size, littleEndian, rootName);
        this.pendingFields = new ArrayList<>();
        this.pendingMethods = new ArrayList<>();
        // The symbol table and its name table are created here but join the pool only when
        // writeEntries runs.
        this.symbolNames = newUtf8(ConstantsHolder.SYMBOL_NAME_TABLE_NAME);
        this.symbolTable = newSymbolTable(ConstantsHolder.SYMBOL_TABLE_NAME);
        // Links the symbol table to the name table that writeEntries later fills.
        this.symbolTable.stringSection = this.symbolNames;
        this.symbolEntryMap = new ObjectToObjectTable();
    }

    public abstract ClassFileData createClassFile(int size, boolean littleEndian, StringSection names);

    public abstract boolean needsStackMap();

    public boolean isLittleEndian() {
        return this.classFile.littleEndian;
    }

    /**
     * Returns one more than the value the pool's add reports for the new section. A non-null key
     * also lets getSymbol find the section later; with null only the section is recorded.
     */
    public int addSymbol(Object obj, Section section) {
        if (obj != null) {
            this.symbolMap.atPut(obj, section);
        }
        return this.constantPool.add(section) + 1;
    }

    public int addSymbolIndex(Section section) {
        return addSymbol(null, section);
    }

    public Section getSymbol(Object obj) {
        return (Section) this.symbolMap.at(obj);
    }

    /**
     * The new string section starts with one zero byte of data; for the symbol name table
     * writeEntries keeps that byte, so the first symbol name lands after it.
     */
    public StringSection newUtf8(char[] chars) {
        return new StringSection(chars, 1, new byte[1]);
    }

    public SymbolTableSection newSymbolTable(char[] chars) {
        return new SymbolTableSection(chars, 4);
    }

    /**
     * Must be called after all sections have been added, because the pool is copied into a new
     * array here and later additions do not reach classFile.sections.
     */
    public void finish() {
        // buildAttributes runs first because it appends merged groups and extras to the pool that
        // is copied next.
        if (this.hasStackMaps) {
            buildAttributes();
        }
        Section[] sectionArr = new Section[this.constantPool.size()];
        this.constantPool.copyInto(sectionArr);
        this.classFile.sections = sectionArr;
        computeOffsets(this.classFile);
    }

    // Writes all section names into the section name table and records each name's offset and index.
    public static void computeOffsets(ClassFileData classFileData) {
        Section[] sectionArr = classFileData.sections;
        int length = sectionArr.length;
        ByteWriter byteWriter = new ByteWriter(classFileData.littleEndian, length * 50);
        // The leading zero byte means no section name starts at offset zero.
        byteWriter.write(new byte[1]);
        // Names are written from the last section to the first. Example: sections named "ab" then
        // "c" give the bytes 0, 'c', 0, 'a', 'b', 0, with "c" at offset 1 and index 2, and "ab" at
        // offset 3 and index 1.
        int i = length;
        while (true) {
            i--;
            if (i < 0) {
                break;
            }
            Section section = sectionArr[i];
            section.nameOffset = byteWriter.position();
            writeUtf8(byteWriter, section.name);
            // Section indexes are one-based: array position 0 gets index 1.
            section.index = i + 1;
        }
        // Replaces any data the section name table already held, so a second call rebuilds the
        // table from scratch.
        classFileData.sectionNames.data = byteWriter.toBytes();
    }

    /**
     * Starting a new region drops any relocations still pending from a region that never reached
     * endCode.
     */
    public void beginCode(CodeSection buffer) {
        this.currentRegion = buffer;
        this.pendingFields.clear();
        this.pendingMethods.clear();
    }

    public void addField(RelocationEntry relocationEntry) {
        this.pendingFields.add(relocationEntry);
    }

    /**
     * A static member's entry must be a RelocationEntryAddend or the cast throws
     * ClassCastException; non-static members go to the field list.
     */
    public void addMember(RelocationEntry relocationEntry, boolean isStatic) {
        if (isStatic) {
            addMethod((RelocationEntryAddend) relocationEntry);
        } else {
            addField(relocationEntry);
        }
    }

    public void addMethod(RelocationEntryAddend relocationEntryAddend) {
        this.pendingMethods.add(relocationEntryAddend);
    }

    /**
     * The assertion requires the same region object that beginCode received. The region enters the
     * pool before its relocation sections, and the list without addends is written before the list
     * with addends, so when both are non-empty the order is region, REL_PREFIX section,
     * RELA_PREFIX section.
     */
    public void endCode(CodeSection region) {
        com.fenreren.support.debug.Assert.check(region == this.currentRegion);
        addSymbolIndex(region);
        writeMemberList(region, this.symbolTable, this.pendingFields, false);
        writeMemberList(region, this.symbolTable, this.pendingMethods, true);
        // Clearing the region makes getCurrentRegion return null until the next beginCode.
        this.currentRegion = null;
    }

    /**
     * An empty list yields no section at all. The section name is the relocation prefix, with or
     * without addends, followed by the region name.
     */
    public void writeMemberList(CodeSection region, SymbolTableSection symbolTable, ArrayList<? extends RelocationEntry> arrayList, boolean hasAddends) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        RelocationSection relocationSection = new RelocationSection(concat(hasAddends ? ConstantsHolder.RELA_PREFIX : ConstantsHolder.REL_PREFIX, region.name), 1, hasAddends);
        // The entries are copied into a new array, so when the next beginCode clears the pending
        // list this section's entries stay intact.
        RelocationEntry[] relocationEntryArr = new RelocationEntry[size];
        arrayList.toArray(relocationEntryArr);
        relocationSection.entries = relocationEntryArr;
        writeAttributeTo(relocationSection, symbolTable, region);
    }

    /**
     * Same as writeAttributeTo, using the builder's own symbol table.
     */
    public void writeAttribute(RelocationSection relocationSection, CodeSection region) {
        writeAttributeTo(relocationSection, this.symbolTable, region);
    }

    /**
     * Links the relocation section to the section it applies to and to the symbol table, then
     * appends it to the pool.
     */
    public void writeAttributeTo(RelocationSection relocationSection, SymbolTableSection symbolTable, CodeSection region) {
        relocationSection.section = region;
        relocationSection.symbolTable = symbolTable;
        addSymbolIndex(relocationSection);
    }

    /**
     * Builds a new array holding first followed by second; for example "ab" and "cd" give "abcd",
     * and neither input is modified.
     */
    public static char[] concat(char[] first, char[] second) {
        return new StringBuffer().append(first).append(second).toString().toCharArray();
    }

    // Concatenates the bytes of all listed sections; the total must equal length.
    static byte[] joinBytes(int length, ObjectList sections) {
        byte[] result = new byte[length];
        int offset = 0;
        int count = sections.size();
        Object[] items = sections.elements;
        int index = -1;
        // Parts are copied back to back in list order; for parts of 3 and 5 bytes with length 8,
        // the second part starts at offset 3.
        while (++index < count) {
            byte[] data = ((Dwarf2Section) items[index]).bytes;
            System.arraycopy(data, 0, result, offset, data.length);
            offset += data.length;
        }
        // A total smaller than length throws here instead of returning a partly filled array; a
        // larger total already fails inside System.arraycopy.
        if (offset != length) {
            throw new RuntimeException();
        }
        return result;
    }

    /**
     * Returns two leading entries followed by one entry per pool section in pool order, so the
     * list is two longer than the pool. Sections added to the pool afterwards, including the
     * symbol table and name table that writeEntries adds, get no entry from this call.
     */
    public ArrayList<SymbolTableEntry> buildSymbolEntries(StateSymbolTable names, char[] name) {
        ArrayList<SymbolTableEntry> arrayList = new ArrayList<>();
        SymbolTableEntry firstEntry = new SymbolTableEntry(names.getCharArray(new char[0], 0, 0), 0, 4, 0, 0, 0);
        firstEntry.prepare();
        arrayList.add(firstEntry);
        arrayList.add(new SymbolTableEntry(name, 0, 0, 4, 0, 65521));
        Object[] items = this.constantPool.elements;
        int count = this.constantPool.size();
        int index = -1;
        while (++index < count) {
            arrayList.add(getOrCreateEntry(names, (Section) items[index]));
        }
        return arrayList;
    }

    /**
     * The cache lookup runs first, so a repeated call for the same section returns the existing
     * entry without preparing or marking it again.
     */
    public SymbolTableEntry getOrCreateEntry(StateSymbolTable names, Section section) {
        Object existing;
        if ((existing = this.symbolEntryMap.at(section)) != null) {
            return (SymbolTableEntry) existing;
        }
        SymbolTableEntry entry = new SymbolTableEntry(names.getCharArray(new char[0], 0, 0), 0, 0, 0, 0, section);
        entry.prepare();
        entry.markDefined();
        this.symbolEntryMap.atPut(section, entry);
        return entry;
    }

    /**
     * Copies the list into an array in list order before writing.
     */
    public void writeSymbols(ArrayList<SymbolTableEntry> arrayList) {
        SymbolTableEntry[] entries = new SymbolTableEntry[arrayList.size()];
        arrayList.toArray(entries);
        writeEntries(entries);
    }

    /**
     * Each entry's index is its zero-based array position, unlike section indexes, which start at
     * one. Names go in last entry first, and at the end the symbol table and then its name table
     * are appended to the pool, so every call adds both again.
     */
    public void writeEntries(SymbolTableEntry[] entries) {
        this.symbolTable.symbols = entries;
        ByteWriter byteWriter = new ByteWriter(this.classFile.littleEndian, entries.length * 50);
        // Keeping the bytes already present, initially the single zero byte from newUtf8, puts
        // every written name after them.
        byteWriter.write(this.symbolNames.data);
        int length2 = entries.length;
        while (true) {
            length2--;
            if (length2 >= 0) {
                SymbolTableEntry entry = entries[length2];
                entry.nameOffset = byteWriter.position();
                writeUtf8(byteWriter, entry.name);
                entry.index = length2;
            } else {
                this.symbolNames.data = byteWriter.toBytes();
                addSymbolIndex(this.symbolTable);
                addSymbolIndex(this.symbolNames);
                return;
            }
        }
    }

    // Writes each char as a single byte, followed by a zero terminator.
    private static void writeUtf8(ByteWriter writer, char[] chars) {
        byte[] bytes = new byte[chars.length + 1];
        int length = chars.length;
        while (true) {
            length--;
            if (length >= 0) {
                bytes[length] = (byte) chars[length];
            } else {
                writer.write(bytes);
                return;
            }
        }
    }

    public SymbolTableEntry[] getEntries() {
        SymbolTableEntry[] entries = new SymbolTableEntry[this.entryMap.nbKeys()];
        this.entryMap.keysToArray(entries);
        return entries;
    }

    /**
     * The assertion rejects entries that have not been prepared; the entry is stored as both key
     * and value.
     */
    public void addEntry(SymbolTableEntry entry) {
        com.fenreren.support.debug.Assert.check(entry.isPrepared());
        this.entryMap.atPut(entry, entry);
    }

    /**
     * Scans the keys from the end of the array to the start and returns the first entry that is
     * prepared, resolved and refers to this exact section object. Returns null when none
     * qualifies, including when no entries were added.
     */
    public SymbolTableEntry findEntry(Section section) {
        SymbolTableEntry[] entries = new SymbolTableEntry[this.entryMap.nbKeys()];
        this.entryMap.keysToArray(entries);
        int length = entries.length;
        while (true) {
            length--;
            if (length < 0) {
                return null;
            }
            SymbolTableEntry entry = entries[length];
            if (entry.isPrepared() && entry.isResolved() && entry.section == section) {
                return entry;
            }
        }
    }

    /**
     * Throws NullPointerException on a builder made with hasStack false, since extraAttributes is
     * then null.
     */
    public void addExtra(ProgControlSection sp) {
        this.extraAttributes.add(sp);
    }

    // Merges the parts collected in each attribute group into the group's merged attribute and registers it.
    protected void buildAttributes() {
        Object[] elements;
        ObjectList collected = new ObjectList();
        collected.clear();
        ObjectList attributeList = this.stackMapAttributes.list;
        elements = attributeList.elements;
        int count = attributeList.size();
        // This counter sums byte lengths, not positions: parts of 12 and 20 bytes give 32, which
        // joinBytes then checks against the bytes it copies.
        int index = 0;
        int index2 = -1;
        while (true) {
            index2++;
            if (index2 < count) {
                StackMapAttribute stackedMapEntry = (StackMapAttribute) elements[index2];
                // Stack map parts give their exception entries as well as their bytes, collected
                // in part order.
                for (ExceptionEntry exceptionEntry : stackedMapEntry.entries) {
                    collected.add(exceptionEntry);
                }
                index += stackedMapEntry.bytes.length;
            } else {
                break;
            }
        }
        // A group is skipped when its parts hold no bytes, even if they carry entries. Its merged
        // attribute then receives no data and is not added to the pool.
        if (index > 0) {
            ExceptionEntry[] entries = new ExceptionEntry[collected.size()];
            collected.copyInto(entries);
            // The group's merged attribute receives the joined bytes and entries of all parts in
            // list order. Only that attribute enters the pool, not the individual parts.
            StackMapAttribute stackMap = (StackMapAttribute) this.stackMapAttributes.merged;
            stackMap.setData(joinBytes(index, attributeList), entries);
            // Groups are added in a fixed order (stack map, table, inner, member, simple, parameter,
            // reference, line, flag, short), and this fixes their pool positions and name offsets.
            this.constantPool.add(stackMap);
            writeGroup(stackMap, this.stackMapAttributes);
        }
        // The shared list is cleared before each group, so entries from one group never reach the
        // next.
        collected.clear();
        ObjectList attributeList2 = this.tableAttributes.list;
        elements = attributeList2.elements;
        int count2 = attributeList2.size();
        int index3 = 0;
        int index4 = -1;
        while (true) {
            index4++;
            if (index4 < count2) {
                TableAttribute tableEntry = (TableAttribute) elements[index4];
                for (NameEntry nameEntry : tableEntry.entries) {
                    collected.add(nameEntry);
                }
                index3 += tableEntry.bytes.length;
            } else {
                break;
            }
        }
        if (index3 > 0) {
            NameEntry[] entries2 = new NameEntry[collected.size()];
            collected.copyInto(entries2);
            TableAttribute table = (TableAttribute) this.tableAttributes.merged;
            table.setData(joinBytes(index3, attributeList2), entries2);
            this.constantPool.add(table);
            writeGroup(table, this.tableAttributes);
        }
        collected.clear();
        ObjectList attributeList3 = this.innerAttributes.list;
        int count3 = attributeList3.size();
        Object[] items = attributeList3.elements;
        int index5 = 0;
        int index6 = -1;
        while (true) {
            index6++;
            if (index6 < count3) {
                index5 += ((InnerAttribute) items[index6]).bytes.length;
            } else {
                break;
            }
        }
        // Inner parts give only bytes, so the merged attribute gets null where other groups pass
        // an entry array.
        if (index5 > 0) {
            InnerAttribute inner = (InnerAttribute) this.innerAttributes.merged;
            inner.setData(joinBytes(index5, attributeList3), null);
            this.constantPool.add(inner);
            writeGroup(inner, this.innerAttributes);
        }
        collected.clear();
        ObjectList attributeList4 = this.memberAttributes.list;
        elements = attributeList4.elements;
        int count4 = attributeList4.size();
        int index7 = 0;
        int index8 = -1;
        while (true) {
            index8++;
            if (index8 < count4) {
                MemberAttribute memberAttribute = (MemberAttribute) elements[index8];
                for (ElementEntry elementEntry : memberAttribute.elements) {
                    collected.add(elementEntry);
                }
                index7 += memberAttribute.bytes.length;
            } else {
                break;
            }
        }
        if (index7 > 0) {
            ElementEntry[] memberElements = new ElementEntry[collected.size()];
            collected.copyInto(memberElements);
            MemberAttribute member = (MemberAttribute) this.memberAttributes.merged;
            member.setData(joinBytes(index7, attributeList4), memberElements);
            this.constantPool.add(member);
            writeGroup(member, this.memberAttributes);
        }
        collected.clear();
        // The simple, line, flag and short groups give no entries, so their merged attributes are
        // set from bytes alone.
        ObjectList attributeList5 = this.simpleAttributes.list;
        elements = attributeList5.elements;
        int count5 = attributeList5.size();
        int index9 = 0;
        int index10 = -1;
        while (true) {
            index10++;
            if (index10 < count5) {
                index9 += ((SimpleAttribute) elements[index10]).bytes.length;
            } else {
                break;
            }
        }
        if (index9 > 0) {
            SimpleAttribute simple = (SimpleAttribute) this.simpleAttributes.merged;
            simple.setData(joinBytes(index9, attributeList5));
            this.constantPool.add(simple);
            writeGroup(simple, this.simpleAttributes);
        }
        collected.clear();
        ObjectList attributeList6 = this.parameterAttributes.list;
        elements = attributeList6.elements;
        int count6 = attributeList6.size();
        int index11 = 0;
        int index12 = -1;
        while (true) {
            index12++;
            if (index12 < count6) {
                ParameterAttribute parameterAttribute = (ParameterAttribute) elements[index12];
                for (ParameterEntry parameterEntry : parameterAttribute.entries) {
                    collected.add(parameterEntry);
                }
                index11 += parameterAttribute.bytes.length;
            } else {
                break;
            }
        }
        if (index11 > 0) {
            ParameterEntry[] parameters = new ParameterEntry[collected.size()];
            collected.copyInto(parameters);
            ParameterAttribute parameter = (ParameterAttribute) this.parameterAttributes.merged;
            parameter.setData(joinBytes(index11, attributeList6), parameters);
            this.constantPool.add(parameter);
            writeGroup(parameter, this.parameterAttributes);
        }
        collected.clear();
        ObjectList attributeList7 = this.referenceAttributes.list;
        elements = attributeList7.elements;
        int count7 = attributeList7.size();
        int index13 = 0;
        int index14 = -1;
        while (true) {
            index14++;
            if (index14 < count7) {
                ReferenceAttribute referenceAttribute = (ReferenceAttribute) elements[index14];
                for (LocalVariableEntry localVariableEntry : referenceAttribute.entries) {
                    collected.add(localVariableEntry);
                }
                index13 += referenceAttribute.bytes.length;
            } else {
                break;
            }
        }
        if (index13 > 0) {
            LocalVariableEntry[] entries3 = new LocalVariableEntry[collected.size()];
            collected.copyInto(entries3);
            ReferenceAttribute reference = (ReferenceAttribute) this.referenceAttributes.merged;
            reference.setData(joinBytes(index13, attributeList7), entries3);
            this.constantPool.add(reference);
            writeGroup(reference, this.referenceAttributes);
        }
        collected.clear();
        ObjectList attributeList8 = this.lineAttributes.list;
        elements = attributeList8.elements;
        int count8 = attributeList8.size();
        int index15 = 0;
        int index16 = -1;
        while (true) {
            index16++;
            if (index16 < count8) {
                index15 += ((LineAttribute) elements[index16]).bytes.length;
            } else {
                break;
            }
        }
        if (index15 > 0) {
            LineAttribute line = (LineAttribute) this.lineAttributes.merged;
            line.setData(joinBytes(index15, attributeList8));
            this.constantPool.add(line);
            writeGroup(line, this.lineAttributes);
        }
        collected.clear();
        ObjectList attributeList9 = this.flagAttributes.list;
        elements = attributeList9.elements;
        int count9 = attributeList9.size();
        int index17 = 0;
        int index18 = -1;
        while (true) {
            index18++;
            if (index18 < count9) {
                index17 += ((FlagAttribute) elements[index18]).bytes.length;
            } else {
                break;
            }
        }
        if (index17 > 0) {
            FlagAttribute flagAttribute = (FlagAttribute) this.flagAttributes.merged;
            flagAttribute.setData(joinBytes(index17, attributeList9));
            this.constantPool.add(flagAttribute);
            writeGroup(flagAttribute, this.flagAttributes);
        }
        collected.clear();
        ObjectList attributeList10 = this.shortAttributes.list;
        elements = attributeList10.elements;
        int count10 = attributeList10.size();
        int index19 = 0;
        int index20 = -1;
        while (true) {
            index20++;
            if (index20 < count10) {
                index19 += ((ShortAttribute) elements[index20]).bytes.length;
            } else {
                break;
            }
        }
        if (index19 > 0) {
            ShortAttribute shortAttribute = (ShortAttribute) this.shortAttributes.merged;
            shortAttribute.setData(joinBytes(index19, attributeList10));
            this.constantPool.add(shortAttribute);
            writeGroup(shortAttribute, this.shortAttributes);
        }
        // Extras come after every merged group and are walked from the last added to the first, so
        // they enter the pool in reverse order of addExtra calls.
        elements = this.extraAttributes.elements;
        int count11 = this.extraAttributes.size();
        while (true) {
            count11--;
            if (count11 >= 0) {
                this.constantPool.add(elements[count11]);
            } else {
                return;
            }
        }
    }

    /**
     * The relocation section with addends is added before the one without, the reverse of the
     * order endCode uses for code regions.
     */
    private void writeGroup(Dwarf2Section section, AttributeGroup attributeGroup) {
        writeGroupPart(section, attributeGroup, true);
        writeGroupPart(section, attributeGroup, false);
    }

    /**
     * Nothing is added when a part has no relocations. The part with addends is named from
     * RELA_PREFIX, the other from REL_PREFIX, as for code regions.
     */
    private void writeGroupPart(Dwarf2Section section, AttributeGroup attributeGroup, boolean hasAddends) {
        RelocationEntry[] relocationsFor = attributeGroup.relocationsFor(hasAddends);
        if (relocationsFor.length > 0) {
            RelocationSection relocationSection = new RelocationSection(concat(hasAddends ? ConstantsHolder.RELA_PREFIX : ConstantsHolder.REL_PREFIX, section.name), 4, hasAddends);
            relocationSection.entries = relocationsFor;
            // The relocation section points at the merged attribute, not at the individual parts,
            // and uses the builder's symbol table.
            relocationSection.section = section;
            relocationSection.symbolTable = this.symbolTable;
            addSymbolIndex(relocationSection);
        }
    }

    /**
     * Returns null outside a beginCode and endCode pair.
     */
    public CodeSection getCurrentRegion() {
        return this.currentRegion;
    }
}
