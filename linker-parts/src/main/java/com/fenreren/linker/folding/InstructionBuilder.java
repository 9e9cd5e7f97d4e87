/*
 * Builds linker diagnostics on top of Encoder's kind, parts and flagged state. Positions come from
 * the getLine and getColumn of a node, or of a Source's token, and the node is kept in source.
 * Message arguments are stored as char arrays in parts, with numbers turned into decimal text, in
 * the order each kind's message expects. A few setters also set flagged, and several return the
 * builder typed as MilitsaError, which limits what can follow in a chain.
 */
package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Node;
import com.fenreren.linker.folding.ast.Source;
import com.fenreren.linker.messages.Encoder;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.support.Address;

import ist.generic.error.MilitsaError;

/**
 * Fluent builder for messages. Each setter sets kind, and some also set parts, then returns
 * this so it can be chained.
 */
public class InstructionBuilder extends Encoder {
    /**
     * Node whose position the message carries; left null by the no-argument constructor.
     */
    public Node source;
    
    public InstructionBuilder( Source source ) {
        // Uses the Source's token for both the position and the source field.
        this(source.token);
    }
    
    /**
     * No position is passed to Encoder and source stays null; ExpressionFolder's report builds its
     * messages this way.
     */
    public InstructionBuilder() {}
    
    public InstructionBuilder( Node token ) {
        super(token.getLine(),token.getColumn());
        
        source = token;
    }

    public InstructionBuilder setOpcode80() {
        // Besides kind, this setter also raises flagged.
        flagged = true;
        kind = 80;
        return this;
    }

    public InstructionBuilder setOpcode32() {
        kind = 32;
        return this;
    }

    public InstructionBuilder setOpcode8() {
        kind = 8;
        return this;
    }

    public InstructionBuilder setOpcode9() {
        kind = 9;
        return this;
    }

    public InstructionBuilder setOpcode10() {
        kind = 10;
        return this;
    }

    public InstructionBuilder setOpcode11() {
        kind = 11;
        return this;
    }

    public InstructionBuilder setOpcode12() {
        kind = 12;
        return this;
    }

    public InstructionBuilder setLongConstant( long value ) {
        kind = 13;
        // One part: the value in decimal, so -42 is stored as "-42".
        parts = new char[][] {
            Long.toString(value).toCharArray()
        };
        return this;
    }
    
    public InstructionBuilder setOpcode14() {
        kind = 14;
        return this;
    }

    public InstructionBuilder setOpcode15() {
        kind = 15;
        return this;
    }

    public InstructionBuilder setIndexedName( char[] sourceId, int off, String method ) {
        kind = 16;
        
        // Three parts: sourceId, off in decimal and the method text; e.g. off 16 becomes "16".
        parts = new char[][] {
            sourceId,
            String.valueOf(off).toCharArray(),
            method.toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode17( char[] id ) {
        kind = 17;
        
        parts = new char[][] {
            id
        };

        return this;
    }

    public InstructionBuilder setOpcode19( char[] cid, char[] token ) {
        kind = 19;
        
        parts = new char[][] {
            cid,token
        };
        
        return this;
    }

    public InstructionBuilder setOpcode20() {
        kind = 20;
        return this;
    }

    public InstructionBuilder setTypeOperand( Address type ) {
        kind = 21;
        
        // One part: the type as rendered by Address.format.
        parts = new char[][] {
            type.format().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode22( char[] type ) {
        kind = 22;
        
        parts = new char[][] {
            type
        };
        
        return this;
    }

    public InstructionBuilder setOpcode23( char[] cid ) {
        kind = 23;
        
        parts = new char[][] {
            cid
        };
        
        return this;
    }

    public InstructionBuilder setOpcode24() {
        kind = 24;
        return this;
    }

    public InstructionBuilder setOpcode25() {
        kind = 25;
        return this;
    }

    public InstructionBuilder setOpcode5() {
        kind = 5;
        return this;
    }

    public InstructionBuilder setOpcode26() {
        kind = 26;
        return this;
    }

    public InstructionBuilder setMethodRefA( MethodSymbol m ) {
        kind = 27;
        
        // Two parts: the method's name, then its owner's name; setMethodRefB stores the same parts
        // under kind 28.
        parts = new char[][] {
            m.getName(),
            m.getOwner().getName().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setMethodRefB( MethodSymbol m ) {
        kind = 28;
        
        parts = new char[][] {
            m.getName(),
            m.getOwner().getName().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode29( char[] id ) {
        kind = 29;
        
        parts = new char[][] {
            id
        };
        
        return this;
    }

    public InstructionBuilder setOpcode30( char[] id ) {
        kind = 30;
        
        parts = new char[][] {
            id
        };
        
        return this;
    }

    public InstructionBuilder setOpcode31() {
        kind = 31;
        return this;
    }

    public InstructionBuilder setThreeLongs( long a, long b, long c ) {
        kind = 33;
        
        // Three decimal parts in a, b, c order; e.g. 1, 2, 3 become "1", "2", "3".
        parts = new char[][] {
            Long.toString(a).toCharArray(),
            Long.toString(b).toCharArray(),
            Long.toString(c).toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setOpcode35() {
        kind = 35;
        return this;
    }

    public InstructionBuilder setOpcode36( char[] id ) {
        kind = 36;
        
        parts = new char[][] {
            id
        };
        
        return this;
    }

    public InstructionBuilder setOpcode37() {
        kind = 37;
        return this;
    }

    public InstructionBuilder setOpcode38( char[] id, char[] cid ) {
        kind = 38;
        
        parts = new char[][] {
            id,cid
        };
        
        return this;
    }

    public InstructionBuilder setSourceName( Source source, char[] stringId ) {
        // Sets flagged and stores only stringId as its single part; source is not stored.
        flagged = true;
        kind = 39;
        
        parts = new char[][] {
            stringId
        };
        
        return this;
    }

    /**
     * Returns MilitsaError, so chaining after this call is limited to MilitsaError methods. Note the
     * argument order: cid, offset, id.
     */
    public MilitsaError setNamedIndex( char[] cid, String id, int off ) {
        kind = 44;
        
        // parts are stored as cid, then off, then id, which is not the order of the parameters.
        parts = new char[][] {
            cid,
            String.valueOf(off).toCharArray(),
            id.toCharArray()
        };
        
        return this;
    }

    public MilitsaError setOpcode48() {
        // Leaves parts as they were, unlike setOpcode52 and setOpcode54, which clear them to an
        // empty array.
        kind = 48;
        return this;
    }

    public MilitsaError setOpcode52() {
        kind = 52;
        parts = new char[][] {};
        return this;
    }

    public MilitsaError setOpcode53( char[] cid ) {
        kind = 53;
        parts = new char[][] { cid };
        return this;
    }

    public MilitsaError setOpcode54() {
        kind = 54;
        parts = new char[][] {};
        return this;
    }

    public InstructionBuilder setOpcode55( char[] cid ) {
        // Raises flagged in addition to storing cid as the single part.
        flagged = true;
        kind = 55;
        parts = new char[][] { cid };
        return this;
    }

    public InstructionBuilder setOpcode56( char[] cid ) {
        kind = 56;
        
        parts = new char[][] {
            cid
        };
        
        return this;
    }

    public InstructionBuilder setOpcode57() {
        kind = 57;
        // Clears parts to an empty array so arguments from an earlier setter are not carried
        // along.
        parts = new char[][]{};
        return this;
    }

    public InstructionBuilder setNoSymbolTags() {
        // Sets kind only; ExpressionFolder uses it when a looked-up section is not a Literal.
        kind = 58;
        return this;
    }

    public InstructionBuilder setJoinedNames( char[][] ids ) {
        StringBuilder r = new StringBuilder();
        
        int numEntries = ids.length;
        // Joins every name with commas, e.g. "a", "b", "c" become "a,b,c"; an empty array yields
        // an empty string.
        for( int entry = -1 ; ++entry < numEntries ; ) {
            if( entry > 0 ) r.append(',');
            r.append(ids[entry]);
        }
        
        kind = 59;
        
        parts = new char[][] {
            r.toString().toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setUnknownSection( char[] name ) {
        // Used by ExpressionFolder when a lookup names no member of the unit; the name is the
        // single part.
        kind = 60;
        
        parts = new char[][] {
            name
        };
        
        return this;
    }

    public InstructionBuilder setPairA( char[] a, int xa, char[] b, int yb ) {
        kind = 64;
        
        // Four parts: a, xa in decimal, b, yb in decimal; setPairB stores the same layout under
        // kind 65.
        parts = new char[][] {
            a,
            String.valueOf(xa).toCharArray(),
            b,
            String.valueOf(yb).toCharArray()
        };
        
        return this;
    }

    public InstructionBuilder setPairB( char[] a, int xa, char[] b, int yb ) {
        kind = 65;
        
        parts = new char[][] {
            a,
            String.valueOf(xa).toCharArray(),
            b,
            String.valueOf(yb).toCharArray()
        };
        
        return this;
    }
}
