/*
 * Emits one linked ELF section into the output builder in two modes chosen by the delegated flag.
 * attach first visits the section with delegated cleared: dynamic allocation sections record their
 * limit and size, and program allocation sections may record their base and get their relocations
 * applied. Control and DWARF sections are skipped in this pass. If stack maps are needed, the link
 * is not analysis-only and the context is new to this emitter, the builder is taken as the ELF
 * unit builder, delegated is set and the emitter joins the context's emitters. A later
 * generateElfRelocatableUnit records attribute counts and revisits each section. In delegated
 * mode, control and DWARF sections are relocated, control sections go to the unit builder, and
 * DWARF attributes are gathered into the builder's lists.
 */
package com.fenreren.linker.loaders.elf;

import tools.elf.ElfSectionVisitor;
import tools.elf.ElfVisitor;
import tools.elf.output.OutputUnit;
import tools.elf.section.DynamicAllocationSection;
import tools.elf.section.ElfExecutableUnit;
import tools.elf.section.ElfRelocatableUnit;
import tools.elf.section.Fragment;
import tools.elf.section.GroupSection;
import tools.elf.section.ProgAllocationSection;
import tools.elf.section.ProgControlSection;
import tools.elf.section.RelocatableSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.Section;
import tools.elf.section.Segment;
import tools.elf.section.StringSection;
import tools.elf.section.SymbolTableEntry;
import tools.elf.section.SymbolTableSection;
import tools.elf.section.TargetSpecificSection;
import tools.elf.section.dwarf.CompressedData;
import tools.elf.section.dwarf.DataBlock;
import tools.elf.section.dwarf.Dwarf2Section;
import tools.elf.section.dwarf.DwarfVisitor;
import tools.elf.section.dwarf.ParameterAttribute;
import tools.elf.section.dwarf.InnerAttribute;
import tools.elf.section.dwarf.TableAttribute;
import tools.elf.section.dwarf.LineAttribute;
import tools.elf.section.dwarf.ReferenceAttribute;
import tools.elf.section.dwarf.SimpleAttribute;
import tools.elf.section.dwarf.ShortAttribute;
import tools.elf.section.dwarf.StackMapAttribute;
import tools.elf.section.dwarf.MemberAttribute;
import tools.elf.section.dwarf.FlagAttribute;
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
import app.classfile.writer.AbstractClassBuilder;
import tools.elf.writer.ElfUnitBuilder;

import com.militsa.tools.ObjectToObjectTable;
import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.core.SectionHandler;
import com.fenreren.linker.messages.Encoder;
import com.fenreren.linker.folding.InstructionBuilder;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.symbol.Method;

public class SectionEmitter implements ElfSectionVisitor, DwarfVisitor, SectionHandler, ElfVisitor
{
  /** The link context */
  public LinkerContext linker;
  /** The builder of the emitted unit */
  public AbstractClassBuilder classBuilder;
  /** The ELF unit builder */
  public ElfUnitBuilder elfUnit;
  /** The linker function context */
  public ElfContext context;
  /** The linker section to be emitted */
  protected ElfSection target;
  /** Flag indicating the sections are emitted through the ELF unit builder */
  public boolean delegated;

  /** Contexts already registered for emission */
  private ObjectToObjectTable registeredContexts = new ObjectToObjectTable();

  /** Number of stack map attributes collected before this unit */
  public int stackMapCount;
  /** Number of reference attributes collected before this unit */
  public int referenceCount;
  /** Number of short attributes collected before this unit */
  public int shortCount;
  /** Number of member attributes collected before this unit */
  public int memberCount;
  /** Number of simple attributes collected before this unit */
  public int simpleCount;
  /** Number of inner attributes collected before this unit */
  public int innerCount;
  /** Number of parameter attributes collected before this unit */
  public int parameterCount;
  /** Number of line attributes collected before this unit */
  public int lineCount;
  /** Number of table attributes collected before this unit */
  public int tableCount;
  /** Number of flag attributes collected before this unit */
  public int flagCount;

  // Compute the elf section data
  @Override
public Fragment getFragment(final LinkerContext linker, final Method method) {
	// The Method must be an ElfSection, or the cast throws; the fragment is the raw ELF section
	// behind it.
	return ((ElfSection) method).getElfSection();
  }

  @Override
public void attach(final LinkerContext linker, final AbstractClassBuilder classBuilder,
                     final Method method, final Fragment fragment) {
    this.linker = linker;
    this.classBuilder = classBuilder;
    // Points the reporter at the owner's file for this method, so errors raised while relocating
    // below are attributed to it.
    linker.reporter.errorSource(method.getOwner().getLocation(method).filename);
    target = (ElfSection)method;
    context = target.context;

    // Clearing the flag makes the first visit do only the non-delegated work: record allocation
    // sections and relocate program allocations.
    delegated = false;
    Section section = (Section)fragment;

    // Get the data
    section.accept(this);
    // An emitter already registered for emission stays delegated
    delegated = elfUnit != null;

    // Emit the stack maps
    if (classBuilder.needsStackMap() && !linker.isAnalysisOnly() && registeredContexts.at(context)==null)
    {
      // The cast requires the class builder to be an ElfUnitBuilder; the visit and generate
      // methods write into it through elfUnit.
      elfUnit = (ElfUnitBuilder)classBuilder;
      // Keying the table by the context means each context is registered, and added to its
      // emitters, at most once per emitter.
      registeredContexts.atPut(context,context);
      delegated = true;

      context.emitters.add(this);
    }
  }

  @Override
public void generateDynamicAllocationSection (final DynamicAllocationSection section)
  {
    // Runs only in the first pass; the limit and size come from the linked target section's end
    // and size.
    if (!delegated)
    {
      emitPreamble (section);

      // Record the end address
      section.limit = target.getEnd ().resolve ();

      // Record the size
      section.size = target.getSize();
    }
  }

  @Override
public void generateProgAllocationSection (final ProgAllocationSection section)
  {
    if (!delegated)
    {
      emitPreamble (section);

      // Record the base address of the linked section
      if (classBuilder.needsStackMap())
      {
        // The base is the resolved start of the linker section for this ELF section, and it is
        // recorded only when stack maps are needed.
        section.base = context.getLinkSection (section).getStart().resolve();
      }

      applyRelocations (section);
    }
  }

  @Override
public void generateProgControlSection (final ProgControlSection section)
  {
    // attach sets delegated to true only when elfUnit is non-null, so addExtra has a builder to
    // receive the control section.
    if (delegated)
    {
      emitPreamble (section);
      applyRelocations (section);

      // Generate the section
      elfUnit.addExtra(section);
    }
  }

  /**
   * Group, relocation, string and symbol table sections produce no output in either pass.
   */
  @Override
public void generateGroupSection (final GroupSection section)
  {
    // Ignore the section
  }

  @Override
public void generateRelocationSection (final RelocationSection section)
  {
    // Ignore the section
  }

  @Override
public void generateStringSection (final StringSection section)
  {
    // Ignore the section
  }

  @Override
public void generateSymbolTableSection (final SymbolTableSection section)
  {
    // Ignore the section
  }

  @Override
public void generateDwarf2Section (final Dwarf2Section section)
  {
    // Generate the code
    if (delegated)
    {
      // Relocations are applied before the DWARF pass; the cast selects the DwarfVisitor overload
      // of accept, which routes each attribute to the visit methods below.
      emitPreamble (section);
      applyRelocations (section);
      // Generate the section
      section.accept((DwarfVisitor)this);
    }
  }

  /**
   * Each attribute visit appends to the ELF unit builder's list of the same kind; these visits are
   * reached from the delegated DWARF pass.
   */
  @Override
public void visit (final StackMapAttribute attribute)
  {
    elfUnit.stackMapAttributes.list.add(attribute);
  }

  @Override
public void visit (final ReferenceAttribute attribute)
  {
    elfUnit.referenceAttributes.list.add(attribute);
  }

  @Override
public void visit (final ShortAttribute attribute)
  {
    elfUnit.shortAttributes.list.add (attribute);
  }

  @Override
public void visit (final MemberAttribute attribute)
  {
    elfUnit.memberAttributes.list.add (attribute);
  }

  @Override
public void visit (final ParameterAttribute attribute)
  {
    elfUnit.parameterAttributes.list.add (attribute);
  }

  @Override
public void visit (final LineAttribute attribute)
  {
    elfUnit.lineAttributes.list.add (attribute);
  }

  @Override
public void visit (final TableAttribute attribute)
  {
    elfUnit.tableAttributes.list.add (attribute);
  }

  @Override
public void visit (final InnerAttribute attribute)
  {
    elfUnit.innerAttributes.list.add(attribute);
  }

  @Override
public void visit (final SimpleAttribute attribute)
  {
    elfUnit.simpleAttributes.list.add(attribute);
  }

  @Override
public void visit (final FlagAttribute attribute)
  {
    elfUnit.flagAttributes.list.add(attribute);
  }

  /**
   * Other DWARF elements and target-specific sections add nothing to the builder.
   */
  @Override
public void generateTargetSpecificSection (final TargetSpecificSection section) {}
  @Override
public void visit (final CodeSequence cs) {}
  @Override
public void visit(final Conversion conv) {}
  @Override
public void visit (final ConversionRule conv) {}
  @Override
public void visit (final CompressedData compress) {}
  @Override
public void visit (final AbbrevDeclaration abbdecl) {}
  @Override
public void visit (final AbbrevReference abbref) {}
  @Override
public void visit (final AttributeSection asect) {}
  @Override
public void visit (final AttributeSet abset) {}
  @Override
public void visit (final AbortEntry aabort) {}
  @Override
public void visit (final DataObject ado) {}
  @Override
public void visit (final ArrayEntry array) {}
  @Override
public void visit (final DataBlock data) {}
  @Override
public void visit (final LoadEntry asload) {}
  @Override
public void visit (final BinaryEntry binp) {}
  @Override
public void visit (final DebugLine debl) {}
  @Override
public void visit (final DebugEntry deoc) {}
  @Override
public void visit (final DebugBlock decb) {}

  /**
   * Reaching any of these handlers throws RuntimeException rather than emitting anything.
   */
  @Override
public void generateElfExecutableUnit (final ElfExecutableUnit unit) { throw new RuntimeException (); }
  @Override
public void generateRelocationEntry (final RelocationEntry entry) { throw new RuntimeException (); }
  @Override
public void generateRelocationEntryAddend (final RelocationEntryAddend entry) { throw new RuntimeException (); }
public void visitUnsupported(final OutputUnit unit) { throw new RuntimeException (); }
  @Override
public void generateSegment (final Segment entry) { throw new RuntimeException (); }
  @Override
public void generateSymbolTableEntry (final SymbolTableEntry entry) { throw new RuntimeException (); }

  // Helpers

  private void emitPreamble (final Section section)
  {
  }
  /**
   * Each call builds a new relocation resolution and passes it this emitter, the context and the
   * section. Errors are reported rather than rethrown, so emission of the remaining sections
   * continues.
   */
  private void applyRelocations (final RelocatableSection section)
  {
    try
    {
      // Apply the relocations
      context.ruleLinker.newRelocationResolution ().relocate (this, context, section);
    }
    catch (final InstructionBuilder e)
    {
      // The failing node's sourceIndex picks the matching text and name from the unit's parallel
      // source arrays, so the error is tied to that source.
      Node node = e.source;
      int index = node.sourceIndex;
      linker.reporter.addErrorOnSource(linker.unit.sourceTexts[index],linker.unit.sourceNames[index],e);
    }
    catch (final Encoder e)
    {
      // Encoder errors carry their own detail and are added to the reporter as they are.
      linker.reporter.add(e);
    }
  }

  // Called for emitting each section
  @Override
public void generateElfRelocatableUnit (final ElfRelocatableUnit unit)
  {
    // Count the collected attributes
    stackMapCount = elfUnit.stackMapAttributes.list.size();
    // All ten counts are read before the sections are revisited, so they cover only attributes
    // gathered earlier. For example, with 3 stack maps already listed, stackMapCount is 3 however
    // many this unit's DWARF pass appends.
    referenceCount = elfUnit.referenceAttributes.list.size();
    shortCount = elfUnit.shortAttributes.list.size();
    memberCount = elfUnit.memberAttributes.list.size();
    simpleCount = elfUnit.simpleAttributes.list.size();
    innerCount = elfUnit.innerAttributes.list.size();
    parameterCount = elfUnit.parameterAttributes.list.size();
    lineCount = elfUnit.lineAttributes.list.size();
    tableCount = elfUnit.tableAttributes.list.size();
    flagCount = elfUnit.flagAttributes.list.size();

    // Emit the sections
    for (Section section : unit.sections)
    {
      // Each section goes back through the generate methods, which branch on the delegated value
      // left by attach.
      section.accept(this);
    }
  }
}
