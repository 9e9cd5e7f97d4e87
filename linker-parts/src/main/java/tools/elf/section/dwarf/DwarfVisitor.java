/*
 * Second step of dispatch for debug and attribute sections: the ELF visitor receives all of them
 * through one callback, and calling accept with one of these visitors then picks the overload for
 * the section's class. Each subclass's accept passes this, so the overload is fixed at compile
 * time by that subclass. A further subclass that does not override accept is handed to its
 * parent's overload.
 */
package tools.elf.section.dwarf;

import tools.elf.section.dwarf.conversion.CodeSequence;
import tools.elf.section.dwarf.conversion.Conversion;
import tools.elf.section.dwarf.conversion.ConversionRule;
import tools.elf.section.dwarf.conversion.DebugLine;
import tools.elf.section.dwarf.debug.DebugBlock;
import tools.elf.section.dwarf.debug.DebugEntry;
import tools.elf.section.dwarf.entries.AbbrevDeclaration;
import tools.elf.section.dwarf.entries.AbbrevReference;
import tools.elf.section.dwarf.entries.AbortEntry;
import tools.elf.section.dwarf.entries.ArrayEntry;
import tools.elf.section.dwarf.entries.AttributeSection;
import tools.elf.section.dwarf.entries.AttributeSet;
import tools.elf.section.dwarf.entries.BinaryEntry;
import tools.elf.section.dwarf.entries.DataObject;
import tools.elf.section.dwarf.entries.LoadEntry;

/**
 * Visitor of the kinds of {@link Dwarf2Section}.
 */
public interface DwarfVisitor {

    /**
     * Stack map sections arrive here with their ExceptionEntry array alongside the bytes.
     */
    void visit(StackMapAttribute stackMapAttribute);

    void visit(ReferenceAttribute referenceAttribute);

    void visit(ShortAttribute shortAttribute);

    void visit(MemberAttribute memberAttribute);

    void visit(ParameterAttribute parameterAttribute);

    void visit(LineAttribute lineAttribute);

    void visit(TableAttribute tableAttribute);

    /**
     * InnerAttribute drops the entries passed to its setData, so only bytes arrive here.
     */
    void visit(InnerAttribute innerAttribute);

    void visit(SimpleAttribute simpleAttribute);

    void visit(FlagAttribute flagAttribute);

    void visit(CodeSequence codeSequence);

    void visit(Conversion conversion);

    void visit(ConversionRule conversionRule);

    void visit(CompressedData compressedData);

    void visit(DataBlock dataBlock);

    void visit(AbbrevDeclaration abbrevDeclaration);

    void visit(AbbrevReference abbrevReference);

    void visit(AttributeSection attributeSection);

    void visit(AttributeSet attributeSet);

    void visit(AbortEntry abortEntry);

    void visit(DataObject dataObject);

    void visit(ArrayEntry arrayEntry);

    void visit(LoadEntry loadEntry);

    void visit(BinaryEntry binaryEntry);

    void visit(DebugLine debugLine);

    void visit(DebugEntry debugEntry);

    void visit(DebugBlock debugBlock);
}
