package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Source;
import com.fenreren.linker.messages.Encoder;
import com.fenreren.linker.symbols.MethodSymbol;
import com.fenreren.linker.values.Type;

import common.diagnostics.base.Diagnostic;

/**
 * Fluent builder for messages. Each setter sets code, and some also set arguments, then returns
 * this so it can be chained.
 */
public class InstructionBuilder extends Encoder {
    public Node source;
    
    /**
     * Takes its position from the source's token.
     */
    public InstructionBuilder( Source source ) {
        this(source.token);
    }
    
    /**
     * No position, and source stays null.
     */
    public InstructionBuilder() {}
    
    /**
     * Records the token's line and column and keeps the token.
     */
    public InstructionBuilder( Node token ) {
        super(token.getLine(),token.getColumn());
        
        source = token;
    }

    /**
     * One of the few setters that also sets flagged. It never clears it.
     */
    public InstructionBuilder setOpcode80() {
        flagged = true;
        code = 80;
        return this;
    }

    /**
     * Setters that take no data leave any earlier arguments as they were.
     */
    public InstructionBuilder setOpcode32() {
        code = 32;
        return this;
    }

    public InstructionBuilder setOpcode8() {
        code = 8;
        return this;
    }

    public InstructionBuilder setOpcode9() {
        code = 9;
        return this;
    }

    public InstructionBuilder setOpcode10() {
        code = 10;
        return this;
    }

    public InstructionBuilder setOpcode11() {
        code = 11;
        return this;
    }

    public InstructionBuilder setOpcode12() {
        code = 12;
        return this;
    }

    /**
     * The value is rendered as decimal text. For example, -5 becomes "-5".
     */
    public InstructionBuilder setLongConstant( long value ) {
        code = 13;
        arguments = new char[][] {
            Long.toString(value).toCharArray()
        };
        return this;
    }
    
    public InstructionBuilder setOpcode14() {
        code = 14;
        return this;
    }

    public InstructionBuilder setOpcode15() {
        code = 15;
        return this;
    }

    /**
     * The arguments are, in order: the id, the offset as decimal text, and the method name.
     */
    public InstructionBuilder setIndexedName( char[] sourceId, int off, String method ) {
        code = 16;
        
        arguments = new char[][] {
            sourceId,
            String.valueOf(off).toCharArray(),
            method.toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode17( char[] id ) {
        code = 17;
        
        arguments = new char[][] {
            id
        };

        return this;
    }

    public InstructionBuilder setOpcode19( char[] cid, char[] token ) {
        code = 19;
        
        arguments = new char[][] {
            cid,token
        };
        
        return this;
    }

    public InstructionBuilder setOpcode20() {
        code = 20;
        return this;
    }

    public InstructionBuilder setTypeOperand( Type type ) {
        code = 21;
        
        arguments = new char[][] {
            type.format().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode22( char[] type ) {
        code = 22;
        
        arguments = new char[][] {
            type
        };
        
        return this;
    }

    public InstructionBuilder setOpcode23( char[] cid ) {
        code = 23;
        
        arguments = new char[][] {
            cid
        };
        
        return this;
    }

    public InstructionBuilder setOpcode24() {
        code = 24;
        return this;
    }

    public InstructionBuilder setOpcode25() {
        code = 25;
        return this;
    }

    public InstructionBuilder setOpcode5() {
        code = 5;
        return this;
    }

    public InstructionBuilder setOpcode26() {
        code = 26;
        return this;
    }

    /**
     * Same argument layout as setMethodRefB: method name, then owner name. Only the code differs.
     */
    public InstructionBuilder setMethodRefA( MethodSymbol m ) {
        code = 27;
        
        arguments = new char[][] {
            m.getName(),
            m.getOwner().getName().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setMethodRefB( MethodSymbol m ) {
        code = 28;
        
        arguments = new char[][] {
            m.getName(),
            m.getOwner().getName().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode29( char[] id ) {
        code = 29;
        
        arguments = new char[][] {
            id
        };
        
        return this;
    }

    public InstructionBuilder setOpcode30( char[] id ) {
        code = 30;
        
        arguments = new char[][] {
            id
        };
        
        return this;
    }

    public InstructionBuilder setOpcode31() {
        code = 31;
        return this;
    }

    public InstructionBuilder setThreeLongs( long a, long b, long c ) {
        code = 33;
        
        arguments = new char[][] {
            Long.toString(a).toCharArray(),
            Long.toString(b).toCharArray(),
            Long.toString(c).toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode35() {
        code = 35;
        return this;
    }

    public InstructionBuilder setOpcode36( char[] id ) {
        code = 36;
        
        arguments = new char[][] {
            id
        };
        
        return this;
    }

    public InstructionBuilder setOpcode37() {
        code = 37;
        return this;
    }

    public InstructionBuilder setOpcode38( char[] id, char[] cid ) {
        code = 38;
        
        arguments = new char[][] {
            id,cid
        };
        
        return this;
    }

    /**
     * Sets flagged. Only stringId goes into the arguments.
     */
    public InstructionBuilder setSourceName( Source source, char[] stringId ) {
        flagged = true;
        code = 39;
        
        arguments = new char[][] {
            stringId
        };
        
        return this;
    }

    /**
     * Returns Diagnostic, so chaining after this call is limited to Diagnostic methods. Note the
     * argument order: cid, offset, id.
     */
    public Diagnostic setNamedIndex( char[] cid, String id, int off ) {
        code = 44;
        
        arguments = new char[][] {
            cid,
            String.valueOf(off).toCharArray(),
            id.toCharArray()
        };
        
        return this;
    }

    public Diagnostic setOpcode48() {
        code = 48;
        return this;
    }

    /**
     * Clears any earlier arguments, unlike the bare setters.
     */
    public Diagnostic setOpcode52() {
        code = 52;
        arguments = new char[][] {};
        return this;
    }

    public Diagnostic setOpcode53( char[] cid ) {
        code = 53;
        arguments = new char[][] { cid };
        return this;
    }

    public Diagnostic setOpcode54() {
        code = 54;
        arguments = new char[][] {};
        return this;
    }

    public InstructionBuilder setOpcode55( char[] cid ) {
        flagged = true;
        code = 55;
        arguments = new char[][] { cid };
        return this;
    }

    public InstructionBuilder setOpcode56( char[] cid ) {
        code = 56;
        
        arguments = new char[][] {
            cid
        };
        
        return this;
    }

    public InstructionBuilder setOpcode57() {
        code = 57;
        arguments = new char[][]{};
        return this;
    }

    public InstructionBuilder setOpcode58() {
        code = 58;
        return this;
    }

    /**
     * Joins with commas and no spaces. For example, {"a","b"} gives "a,b", and an empty array
     * gives one empty argument.
     */
    public InstructionBuilder setJoinedNames( char[][] ids ) {
        StringBuilder r = new StringBuilder();
        
        int numEntries = ids.length;
        for( int entry = -1 ; ++entry < numEntries ; ) {
            if( entry > 0 ) r.append(',');
            r.append(ids[entry]);
        }
        
        code = 59;
        
        arguments = new char[][] {
            r.toString().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode60( char[] cid ) {
        code = 60;
        
        arguments = new char[][] {
            cid
        };
        
        return this;
    }

    /**
     * Same layout as setPairB: name, number, name, number, with numbers as decimal text. Only the
     * code differs.
     */
    public InstructionBuilder setPairA( char[] a, int xa, char[] b, int yb ) {
        code = 64;
        
        arguments = new char[][] {
            a,
            String.valueOf(xa).toCharArray(),
            b,
            String.valueOf(yb).toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setPairB( char[] a, int xa, char[] b, int yb ) {
        code = 65;
        
        arguments = new char[][] {
            a,
            String.valueOf(xa).toCharArray(),
            b,
            String.valueOf(yb).toCharArray()
        };
        
        return this;
    }
}
