package com.fenreren.linker.folding.ast;

import com.common.util.CharArrayMap;
import com.fenreren.linker.folding.InstructionBuilder;
import com.fenreren.linker.symbol.Symbol;

import ist.generic.error.MilitsaErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * What the linker sources declare: symbol statements, sections (members), memory layouts
 * (methods, and the named ones) and groups of layout entries. Names are matched by content.
 */
public class Unit {
    /**
     * Where the declarations that the linker adds itself are placed.
     */
    public Node root;
    public Statement[] statements = new Statement[0];
    public Method[] methods = new Method[0];
    public Method[] namedLayouts = new Method[0];

    /** The source files read, by source index: their paths and their texts */
    public String[] sourceNames;
    public char[][] sourceTexts;
    /** The name the top-level script gives */
    public char[] name;
    /** The references to named layouts, and the sections that must be kept */
    public Field[] layoutRefs;
    public char[][] forcedSections;
    /** The sort mode of each section reference, by section name */
    public final CharArrayMap sortModes = new CharArrayMap();
    /** The names of the sections referenced by their full name */
    public final HashSet<String> usedSections = new HashSet<String>();
    public final ArrayList<RootSection> rootSections = new ArrayList<RootSection>();
    public final ArrayList<RootSymbol> rootSymbols = new ArrayList<RootSymbol>();
    private final CharArrayMap globalSymbols = new CharArrayMap();

    private final ArrayList<Member> members = new ArrayList<Member>();
    private final ArrayList<Arguments> groups = new ArrayList<Arguments>();

    public void add( Statement x ) {
        int length = statements.length;
        statements = Arrays.copyOf(statements, length + 1);
        statements[length] = x;
    }

    public void addSection( Member x ) {
        members.add(x);
    }

    public void addGroup( Arguments x ) {
        groups.add(x);
    }

    public void addRootSection( RootSection x ) {
        rootSections.add(x);
    }

    public void addRootSymbol( RootSymbol x ) {
        rootSymbols.add(x);
    }

    public void markSectionUsed( char[] name ) {
        usedSections.add(new String(name));
    }

    public void addGlobalSymbol( char[] name, Symbol x ) {
        globalSymbols.put(name, x);
    }

    /**
     * The global symbol called name, or null.
     */
    public Symbol findGlobalSymbol( char[] name ) {
        return (Symbol) globalSymbols.get(name);
    }

    /**
     * Where a symbol of the sources is declared: a statement or a symbol of a layout.
     */
    public Visitable locationOf( Symbol x ) {
        return (Visitable) (x instanceof Statement ? ((Statement) x).token : ((Assign) x).token);
    }

    public Member[] getMembers() {
        return members.toArray(new Member[members.size()]);
    }

    /**
     * The first section called name, or null.
     */
    public Member findMember( char[] name ) {
        for( Member m : members )
            if( Arrays.equals(m.name, name) )
                return m;
        return null;
    }

    /**
     * The first group called name, or null.
     */
    public Arguments findArguments( char[] name ) {
        for( Arguments a : groups )
            if( Arrays.equals(a.name, name) )
                return a;
        return null;
    }

    /**
     * The named layouts that a layout reference names.
     */
    public Method[] getMethods( Field x ) {
        ArrayList<Method> r = new ArrayList<Method>();
        for( Method m : namedLayouts )
            if( Arrays.equals(m.name, x.name) )
                r.add(m);
        return r.toArray(new Method[r.size()]);
    }

    /**
     * Reports the error at the expression, in the reporter's current source.
     */
    public void report( MilitsaErrorHandler reporter, Expression x, InstructionBuilder error ) {
        error.source = x.token;
        reporter.add(error);
    }
}
