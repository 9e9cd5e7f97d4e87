package com.fenreren.linker.folding.ast;

import com.fenreren.linker.folding.InstructionBuilder;

import ist.generic.error.MilitsaErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;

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
