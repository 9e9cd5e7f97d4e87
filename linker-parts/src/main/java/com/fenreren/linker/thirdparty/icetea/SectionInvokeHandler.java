/*
 * Resolves an invoke by copying the machine code of the invoke symbol's ELF section into a newly
 * generated section that masks the requesting symbol, and later copies architecture data onto the
 * output. resolveInvoke turns each relocation of that section into an Argument, builds a Call
 * holding the code followed by one Return per call symbol, hands it to the support, and records
 * which invoke symbol the requesting name resolved to. linkCall records the same kind of mapping
 * for linked call sites. propagateData only reads these records, so it finds entries only for
 * names resolved or linked before it runs.
 */
package com.fenreren.linker.thirdparty.icetea;

import tools.elf.section.ProgAllocationSection;
import tools.elf.section.RelocationEntry;
import tools.elf.section.RelocationEntryAddend;
import tools.elf.section.RelocationSection;
import tools.elf.section.SymbolTableEntry;
import app.classfile.ConstantsHolder;

import com.common.util.CharArrayMap;
import com.common.util.CharArrays;
import com.fenreren.elf.layout.RelocationCollector;
import com.fenreren.linker.symbol.LinkedUnit;
import com.fenreren.linker.symbol.Method;
import com.fenreren.linker.symbol.Symbol;
import com.fenreren.linker.elements.Argument;
import com.fenreren.linker.values.ConstantSource;
import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.Call;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Initializer;
import com.fenreren.linker.folding.ast.Nop;
import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Reference;
import com.fenreren.linker.folding.ast.Return;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.loaders.Loader;
import com.fenreren.linker.loaders.elf.ElfMethod;
import com.fenreren.linker.loaders.elf.ElfSymbol;
import com.fenreren.linker.loaders.elf.ElfUnit;
import com.fenreren.linker.thirdparty.ThirdPartySupportIcetea;
import com.fenreren.linker.thirdparty.icetea.errors.ErrorFactory;

import app.classfile.writer.AbstractClassBuilder;

import java.util.ArrayList;

/**
 * Resolves invokes by generating a section from the code of the invoke symbol
 */
public class SectionInvokeHandler extends InvokeHandler {

    /**
     * Maps a requesting symbol's name to the invoke symbol it was resolved to; filled by
     * resolveInvoke and linkCall and read by propagateData to find the original ELF entry.
     */
    private final CharArrayMap resolved;
    
    /**
     * Constructor
     * @param icetea reference
     */
    public SectionInvokeHandler(ThirdPartySupportIcetea icetea) {
        super(icetea);
        this.resolved = new CharArrayMap();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Expression resolveInvoke(InvokeRequest request) {
        LinkerContext linker = support.getLinker();
        // retrieve the symbol associated with this fragment
        Symbol invokeSymbol = this.findInvokeSymbol(request.getInvokeSymbolName());
        // pick up its code and relocation section
        Method method = invokeSymbol.getMethod();
        ElfMethod elfMethod;
        try {
            // A method not loaded from ELF cannot supply a section and relocations, so the failed
            // cast is turned into a linker error naming the method.
            elfMethod = (ElfMethod)method;
        } catch (ClassCastException ex) {
            // cannot resolve, the symbol is not bound to an ELF method
            throw new ErrorFactory().notElfMethod(method.getName());
        }

        // The cast assumes the method's section is a program-allocated section; its raw bytes
        // become the generated section's body unchanged, with the relocations carried separately
        // as arguments.
        ProgAllocationSection section = (ProgAllocationSection)elfMethod.getElfSection();
        byte[] code = section.data;
        RelocationSection[] relocations = new RelocationCollector().collectRelocations(elfMethod.getType(), section);
        // Zero relocation sections yield a section with no arguments, and more than one is
        // rejected below, so at most one relocation table per section is handled.
        int count = relocations.length;
        ArrayList<Argument> arguments = new ArrayList<Argument>();
        // turn each relocation entry into an argument of the generated section
        if (0 < count) {
            if (1 == count) {
                RelocationSection relocation = relocations[0];
                boolean hasAddends = relocation.hasAddends;
                RelocationEntry[] entries = relocation.entries;
                int entryCount = entries.length;
                int index = -1;
                while (++index < entryCount) {
                    RelocationEntry entry = entries[index];
                    int offset = entry.offset;
                    SymbolTableEntry target = entry.symbol;
                    // Without addends the addend is passed as -1, and the hasAddends flag tells
                    // consumers to ignore it.
                    int addend = hasAddends ? ((RelocationEntryAddend)entry).addend : -1;
                    Argument argument;
                    // Entries with no symbol keep only offset, type and addend.
                    if (null == target) {
                        argument = new Argument(offset, entry.type, hasAddends, addend);
                    } else if (target.isSectionSymbol() && (target.section == section)) {
                        argument = new Argument(offset, null, false, -1, true, target.value, target.isGlobal(), entry.type, hasAddends, addend);
                    } else if (!target.isGlobal() || !target.isUndefined() || (null != linker.findSymbol(target.name))) {
                        throw new ErrorFactory().unsupportedRelocation(method.getName());
                    } else {
                        // The remaining case leaves the name to be bound later, carrying the
                        // decoded symbol type.
                        argument = new Argument(offset, target.name, true, ElfSymbol.decodeType(target.type()), false, -1, false, entry.type, hasAddends, addend);
                    }
                    arguments.add(argument);
                }
            } else {
                throw new ErrorFactory().tooManyRelocationSections(method.getName());
            }
        }

        // create the generated section which masks the symbol
        Node root = linker.unit.root;
        Statement symbol = request.getSymbol();
        // The generated section is named ConstantsHolder.PREFIX, a dot and the requesting symbol's
        // name, so a symbol named foo gives PREFIX.foo, interned through the linker.
        char[] name = linker.intern(qualifySymbol(symbol.getName()));
        Call call = new Call(linker.unit, root, name, null, null, null, support.newConstant(4),false);
        ArrayList<Initializer> initializers = new ArrayList<Initializer>();
        // The Nop carrying the copied code and its arguments comes first, then one Return per call
        // symbol in request order.
        initializers.add(new Nop(root, code, arguments.toArray( new Argument[arguments.size()])));
        for(Expression callSymbol : request.getCallSymbols()){
            initializers.add(new Return(root, callSymbol));
        }
        call.initializers = initializers.toArray(new Initializer[initializers.size()]);

        support.addNewSection(call);
        // Registering the mapping lets propagateData later copy architecture data from the invoke
        // symbol's ELF entry onto the output entry with this name.
        this.registerSymbol(symbol.getName(), invokeSymbol);

        // The returned reference reaches the generated call through a constant source rather than
        // by looking up its name.
        Reference reference = new Reference(root, null, null, 1, name);
        reference.target = new ConstantSource(call);
        return reference;
    }

    /**
     * Prefixes the given name and interns it
     * @param name section name
     * @return a whole symbol unit
     */
    private char[] qualifySymbol(char[] name) {
        return this.getLinker().intern(new StringBuilder().append(ConstantsHolder.PREFIX).append('.').append(name).toString().toCharArray());
    }

    /**
     * Looks up the invoke symbol of the given name
     * @param name of the invoke symbol
     * @return a whole symbol unit
     */
    private Symbol findInvokeSymbol(char[] name) {
        return this.support.getInvokeSymbol(name);
    }

    /**
     * Records the symbol resolved for the given name
     * @param name symbol to register
     * @param symbol to resolve to
     */
    private void registerSymbol(char[] name, Symbol symbol) {
        this.resolved.put(name, symbol);
    }

    /**
     * Scans the output symbol table from last to first for entries named prefix plus callSuffix or
     * prefix plus entrySuffix; each such entry whose name was registered gets the architecture
     * data of the registered symbol's original ELF entry, and the cast assumes that symbol is an
     * ElfSymbol.
     */
    @Override
    public void propagateData(LinkedUnit unit , Loader loader, AbstractClassBuilder builder) {
        // copy the entries and the calls of the symbol
        char[] prefix = support.getSymbolPrefix();
        SymbolTableEntry[] entries = builder.symbolTable.symbols;
        char[] call = new StringBuilder().append(prefix).append(support.callSuffix).toString().toCharArray();
        char[] entry = new StringBuilder().append(prefix).append(support.entrySuffix).toString().toCharArray();
        int length = entries.length;
        while (--length >= 0) {
            SymbolTableEntry current = entries[length];
            char[] name = current.name;
            if (!CharArrays.equal(name, call) && !CharArrays.equal(name, entry)) {
                continue;
            }
            // The lookup uses the output entry's name, so it matches only when a request or call
            // site was registered under exactly that prefixed name; otherwise the entry is left as
            // is.
            Symbol symbol = (Symbol)this.resolved.get(name);
            if (null == symbol) {
                continue;
            }
            SymbolTableEntry originalEntry = ((ElfSymbol)symbol).entry;
            loader.copyArchitectureData((ElfUnit)unit, builder, originalEntry, current);
        }
    }

    /**
     * Records the source statement's name as resolved to the invoke symbol named at the source, so
     * propagateData treats it like a resolved invoke, and returns the destination statement's
     * expression as the reference.
     */
    @Override
    public Expression linkCall(CallSite source, CallSite destination) {
        Symbol symbol = this.findInvokeSymbol(source.symbolName);
        this.registerSymbol(source.statement.getName(), symbol);
        return destination.statement.expression;
    }
}
