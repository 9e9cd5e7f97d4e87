/*
 * Folds a linker unit's tree in place, turning operators, references, loads, generated values and
 * lookups whose inputs are known into Constant nodes. visitUnit sweeps the unit's statements,
 * members and methods repeatedly until a sweep folds nothing, using the shared changed flag that
 * every fold sets through markChanged. Each visit leaves its replacement node in the shared result
 * field, and the parent stores it back into the slot it came from right after accept, before any
 * other visit overwrites it. The first context passed to a constructor becomes a static default
 * for the no-argument constructor. evaluate and evaluateExpression fold one expression once and
 * hand back its Constant, or null when it did not fold to one.
 */
package com.fenreren.linker.folding;

import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.Argument;
import com.fenreren.linker.folding.ast.Arguments;
import com.fenreren.linker.folding.ast.ArrayRef;
import com.fenreren.linker.folding.ast.Assign;
import com.fenreren.linker.folding.ast.BinaryOp;
import com.fenreren.linker.folding.ast.Branch;
import com.fenreren.linker.folding.ast.Call;
import com.fenreren.linker.folding.ast.Conditional;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Empty;
import com.fenreren.linker.folding.ast.Error;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Field;
import com.fenreren.linker.folding.ast.Generated;
import com.fenreren.linker.folding.ast.Initializer;
import com.fenreren.linker.folding.ast.Intrinsic;
import com.fenreren.linker.folding.ast.Literal;
import com.fenreren.linker.folding.ast.Load;
import com.fenreren.linker.folding.ast.Lookup;
import com.fenreren.linker.folding.ast.Marker;
import com.fenreren.linker.folding.ast.Member;
import com.fenreren.linker.folding.ast.Method;
import com.fenreren.linker.folding.ast.Nop;
import com.fenreren.linker.folding.ast.Operation;
import com.fenreren.linker.folding.ast.Reference;
import com.fenreren.linker.folding.ast.Return;
import com.fenreren.linker.folding.ast.Slotted;
import com.fenreren.linker.folding.ast.Statement;
import com.fenreren.linker.folding.ast.StatementVisitor;
import com.fenreren.linker.folding.ast.Throw;
import com.fenreren.linker.folding.ast.UnaryOp;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.folding.ast.Value;
import com.fenreren.linker.folding.ast.Visitable;
import com.fenreren.linker.symbol.MethodSymbol;
import com.fenreren.linker.symbol.MissingSymbolException;
import com.fenreren.linker.symbol.Symbol;
import com.fenreren.linker.values.ArgumentsSource;
import com.fenreren.linker.values.ConstantSource;
import com.fenreren.linker.values.ReferenceSource;
import com.fenreren.linker.support.Address;

import java.util.ArrayList;

public class ExpressionFolder implements NodeVisitor, ExpressionVisitor, StatementVisitor {
    /**
     * Source of symbols, method lists, options, the reporter and the unit used by visitField and
     * report.
     */
    private LinkerContext context;

    /**
     * Replacement node from the most recent visit; meaningful only right after the accept that
     * produced it.
     */
    private Expression result;
    /**
     * Cleared by visitUnit before each sweep; any replacement sets it, which forces one more full
     * sweep.
     */
    private boolean changed;

    /**
     * Unit being folded, whose findMember and findArguments resolve names; set by visitUnit or
     * copied from the default context.
     */
    public Unit unit;

    /**
     * Only the first context passed here becomes the static default; later instances do not
     * replace it.
     */
    public ExpressionFolder( LinkerContext context ) {
        this.context = context;
        if( defaultContext == null )
            defaultContext = context;
    }

    /**
     * Requires an earlier call to the context constructor, otherwise there is no default and a
     * RuntimeException is thrown.
     */
    public ExpressionFolder() {
        if( defaultContext == null )
            throw new RuntimeException();
        
        context = defaultContext;
        unit = context.unit;
    }

    @Override
    public void visitVisitable( Visitable x ) {}

    @Override
    public void visitUnit( Unit x ) {
        unit = x;

        // The three arrays are read once before the loop, and every sweep walks these same arrays.
        Statement[] statements = unit.statements;
        Member[] members = unit.getMembers();
        Method[] methods = unit.methods;
        
        // Repeat the passes until nothing more gets folded
        do {
            changed = false;
            
            // Sweep order is statements, then members, then methods, each array from its last
            // element to its first. The loop stops only after a sweep in which nothing was
            // replaced.
            for( int i = statements.length ; --i >= 0 ; ) statements[i].accept(this);
            for( int i = members.length ; --i >= 0 ; ) members[i].accept(this);
            for( int i = methods.length ; --i >= 0 ; ) methods[i].accept(this);
        } while( changed );
    }

    /**
     * Only the method's arguments are folded here.
     */
    @Override
    public void visitMethod( Method x ) {
        visitEach(x.arguments);
    }

    @Override
    public void visitField( Field x ) {
        // Methods are looked up through context.unit, not through the unit field set by visitUnit.
        Method[] methods = context.unit.getMethods(x);
        for( int i = methods.length ; --i >= 0 ; )
            visitMethod(methods[i]);
    }

    @Override
    public void visitArguments( Arguments x ) {
        visitEach(x.arguments);
    }

    /**
     * Visits each argument from last to first; a null array would throw.
     */
    private void visitEach( Argument[] arguments ) {
        for( int i = arguments.length ; --i >= 0 ; )
            arguments[i].accept(this);
    }

    /**
     * Shared by visitAssign and visitBranch: folds the slot when present and stores the
     * replacement back.
     */
    private void visitSlotted( Slotted x ) {
        Expression e = x.slot;
        if( e != null ) {
            e.accept((NodeVisitor)this);
            x.slot = result;
        }
    }

    @Override
    public void visitAssign( Assign x ) {
        visitSlotted(x);

        Expression r = x.value;
        if( r != null ) {
            r.accept((NodeVisitor)this);
            x.value = result;
        }
    }

    @Override
    public void visitBranch( Branch x ) {
        visitSlotted(x);
        
        Expression r = x.alignment;
        if( r != null ) {
            r.accept((NodeVisitor)this);
            x.alignment = result;
        }
    }

    @Override
    public void visitEmpty( Empty x ) {}

    @Override
    public void visitAccess( Access x ) {
        // Access and Load nodes are both replaced through foldConstant when their symbol has a
        // constant.
        foldConstant(x);
    }

    @Override
    public void visitLoad( Load x ) {
        foldConstant(x);
    }

    /**
     * Replaces the value by a Constant of its symbol's constant. It is left as is when there
     * is no symbol or no constant.
     */
    public void foldConstant( Value x ) {
        Address value;
        
        Symbol symbol = x.getSymbol();
        
        // When the context keeps method symbols, a symbol that has a method is left as a reference
        // even if it also has a constant; otherwise the symbol's constant, possibly null, decides.
        if( symbol == null )
            value = null;
        else if( context.keepMethodSymbols() && symbol.getMethod() != null )
            value = null;
        else
            value = symbol.getConstant();
        
        Expression e;
        
        if( value == null )
            e = x;
        else {
            // The Constant takes x's token, so reports made about it still point at the original
            // place.
            e = new Constant(x.token,value);
            markChanged();
        }
        
        result = e;
    }

    private void markChanged() {
        changed = true;
    }
    
    @Override
    public void visitConstant( Constant x ) {
        // Already folded: returns the same node and does not set changed, so a constant alone
        // never triggers another sweep.
        result = x;
    }

    /**
     * Folds start, size, alignment and end in that order, each only when present, writing each
     * replacement back; used by Call, Intrinsic and Literal.
     */
    private void visitSlots( Member x ) {
        Expression r;
        if( (r = x.start) != null ) {
            r.accept((NodeVisitor)this);
            x.start = result;
        }

        if( (r = x.size) != null ) {
            r.accept((NodeVisitor)this);
            x.size = result;
        }

        if( (r = x.alignment) != null ) {
            r.accept((NodeVisitor)this);
            x.alignment = result;
        }
        
        // end is optional too
        if( (r = x.end) != null ) {
            r.accept((NodeVisitor)this);
            x.end = result;
        }
    }
    
    @Override
    public void visitCall( Call x ) {
        visitSlots(x);
        
        // initializers must not be null; they are folded from last to first.
        Initializer[] initalizers = x.initializers;
        for( int i = initalizers.length ; --i >= 0 ; )
            initalizers[i].accept(this);
    }

    @Override
    public void visitIntrinsic( Intrinsic x ) {
        visitSlots(x);
    }

    @Override
    public void visitReturn( Return x ) {
        // Unlike Assign's value, a Return's value is not checked for null before folding.
        x.value.accept((NodeVisitor)this);
        x.value = result;
    }

    @Override
    public void visitBinaryOp( BinaryOp x ) {
        // Both operands are folded and stored back first, so they stay folded even when the
        // operation itself cannot be.
        x.left.accept((ExpressionVisitor)this);
        x.left = result;
        x.right.accept((ExpressionVisitor)this);
        x.right = result;
        Expression e;
        Constant c0, c1;
        // Folds only when both operands are now constants; for example constants 3 and 4 under
        // operator 1 become a Constant holding 3's value plus 4's value. Comparisons and operators
        // 23 and 24 yield LinkerContext.TRUE or FALSE through booleanConstant.
        if( (c0 = x.left.asConstant()) != null
        &&  (c1 = x.right.asConstant()) != null ) {
            switch( x.operator ) {
                case 1: e = new Constant(x.token,c0.value.plus(c1.value)); break;
                case 2: e = new Constant(x.token,c0.value.multiply(c1.value)); break;
                case 5: e = new Constant(x.token,c0.value.leftShift(c1.value)); break;
                case 6: e = new Constant(x.token,c0.value.bitwiseAnd(c1.value)); break;
                case 7: e = new Constant(x.token,c0.value.bitwiseOr(c1.value)); break;
                case 10: e = new Constant(x.token,c0.value.minus(c1.value)); break;
                case 11: e = new Constant(x.token,c0.value.bitwiseXor(c1.value)); break;
                case 12: e = new Constant(x.token,c0.value.remainder(c1.value)); break;
                case 13: e = new Constant(x.token,booleanConstant(c0.value.equals(c1.value))); break;
                case 14: e = new Constant(x.token,booleanConstant(c0.value.notEqual(c1.value))); break;
                case 15: e = new Constant(x.token,booleanConstant(c0.value.lowerThan(c1.value))); break;
                case 16: e = new Constant(x.token,booleanConstant(c0.value.greaterThan(c1.value))); break;
                case 18: e = new Constant(x.token,booleanConstant(c0.value.lowerThanOrEqual(c1.value))); break;
                case 19: e = new Constant(x.token,booleanConstant(c0.value.greaterThanOrEqual(c1.value))); break;
                case 20: e = new Constant(x.token,c0.value.shiftCircular(c1.value)); break;
                case 21: e = new Constant(x.token,c0.value.rightShift(c1.value)); break;
                case 22: e = new Constant(x.token,c0.value.unsignedRightShift(c1.value)); break;
                case 23: e = new Constant(x.token,booleanConstant(isTrue(c0) && isTrue(c1))); break;
                case 24: e = new Constant(x.token,booleanConstant(isTrue(c0) || isTrue(c1))); break;
                // An operator code outside this list throws, but only when both operands are
                // constant; otherwise the node is kept whatever its code.
                default: throw new RuntimeException();
            }
            
            markChanged();
        } else {
            e = x;
        }
        
        result = e;
    }

    @Override
    public void visitOperation( Operation x ) {
        Expression[] arguments = x.arguments;
        
        // Arguments are folded left to right and replaced in the same array.
        for( int i = 0 ; i < arguments.length ; i++ ) {
            arguments[i].accept((ExpressionVisitor)this);
            arguments[i] = result;
        }
        
        Expression e = x;
        switch( x.operator ) {
            case MIN: {
                Constant c0, c1;
                // MIN and MAX read arguments 0 and 1, so an operation of these kinds needs at
                // least two arguments; a third one is folded but not compared.
                if( (c0 = arguments[0].asConstant()) != null
                && (c1 = arguments[1].asConstant()) != null ) {
                    // On a tie lowerThan is false, so the second argument's value is taken. For
                    // example, MIN(3,3) yields the second 3. MAX behaves the same way.
                    if( c0.value.lowerThan(c1.value) ) e = new Constant(x.token,c0.value); else e = new Constant(x.token,c1.value);
                }
                break;
            }
                
            case MAX: {
                Constant c0, c1;
                if( (c0 = arguments[0].asConstant()) != null
                &&  (c1 = arguments[1].asConstant()) != null )
                    if( c0.value.greaterThan(c1.value) ) e = new Constant(x.token,c0.value); else e = new Constant(x.token,c1.value);
                break;
            }
                
            // Any operator other than MIN or MAX throws, even when its arguments are not
            // constants.
            default: throw new RuntimeException();
        }
        
        // e starts as x, so changed is marked only when a Constant replaced the node.
        if( e != x )
            markChanged();
        
        result = e;
    }
    
    private Address booleanConstant( boolean b ) {
        // Maps a Java boolean onto the context's shared true and false constants.
        return b ? LinkerContext.TRUE : LinkerContext.FALSE;
    }

    private boolean isTrue( Constant c0 ) {
        // Truth depends only on c0.value.u8() being nonzero.
        return c0.value.u8() != 0;
    }

    @Override
    public void visitStatement( Statement x ) {
        // Folds the statement's expression and stores the replacement back.
        x.expression.accept((NodeVisitor)this);
        x.expression = result;
    }

    @Override
    public void visitArrayRef( ArrayRef x ) {
        // Array and index are folded and stored back; the ArrayRef itself is never turned into a
        // constant.
        x.array.accept((NodeVisitor)this);
        x.array = result;
        
        x.index.accept((NodeVisitor)this);
        x.index = result;
    }

    @Override
    public void visitConditional( Conditional x ) {
        // The condition is folded first; whether it became a constant decides which path is taken.
        x.condition.accept((ExpressionVisitor)this);
        x.condition = result;
        
        Constant c;
        // With an unknown condition both branches are folded in place and the Conditional is kept.
        if( (c = x.condition.asConstant()) == null ) {
            x.whenTrue.accept((ExpressionVisitor)this);
            x.whenTrue = result;
            
            x.whenFalse.accept((ExpressionVisitor)this);
            x.whenFalse = result;
            
            result = x;
        } else {
            // Constant condition: the result is the folded branch taken
            if( isTrue(c) )
                x.whenTrue.accept((ExpressionVisitor)this);
            else
                x.whenFalse.accept((ExpressionVisitor)this);
            // Only the taken branch is visited, so its folded form is in result and replaces the
            // whole Conditional in the parent.
            markChanged();
        }
    }

    @Override
    public void visitUnaryOp( UnaryOp x ) {
        x.operand.accept((ExpressionVisitor)this);
        x.operand = result;
        
        Constant c;
        Expression e;
        // Folds only a constant operand; operator 1 yields the operand itself, and an unlisted
        // code throws only in this constant case.
        if( (c = x.operand.asConstant()) != null ) {
            switch( x.operator ) {
                case 1: e = x.operand; break;
                case 2: e = new Constant(x.token,c.value.minus()); break;
                case 25: e = new Constant(x.token,booleanConstant(!isTrue(c))); break;
                case 26: e = new Constant(x.token,c.value.bitwiseComplement()); break;
                default: throw new RuntimeException();
            }
            
            markChanged();
        } else
            e = x;
        
        result = e;
    }

    public Constant evaluate( Statement x ) {
        // Folds the statement's expression; the statement itself is not updated with the folded
        // node.
        return evaluateExpression(x.expression);
    }
    
    public Constant evaluateExpression( Expression x ) {
        // One fold pass without visitUnit's repeat loop; the caller gets only the Constant, and
        // the folded node is not stored anywhere.
        x.accept((NodeVisitor)this);
        
        return result.asConstant();
    }
    
    @Override
    public void visitReference( Reference x ) {
        // Resolution runs only while target is null; once found, the source is kept in x.target,
        // so later sweeps go straight to the kind switch.
        ReferenceSource r = x.target;
        if( r == null ) {
            Symbol s = context.findSymbol(x.name);
            resolve: {
                MethodSymbol m;
                // Resolution order: a symbol with a method, then the methods with this name, then,
                // only when there is no method list, a member of the unit, and last the unit's
                // arguments with that name.
                if( s != null && (m = s.getMethod()) != null )
                    r = new ConstantSource(m);
                else {
                    MethodSymbol[] ms = context.findMethods(x.name);
                    if( ms != null ) {
                        if( context.getOptions().filterMethods ) {
                            // Keep only the methods whose id is not zero
                            ArrayList r0 = new ArrayList();
                            for( int i = 0 ; i < ms.length ; i++ ) {
                                MethodSymbol m0 = ms[i];
                                
                                int id;
                                try {
                                    id = m0.getId();
                                } catch( MissingSymbolException x0 ) {
                                    // A method whose id cannot be read yet counts as nonzero and
                                    // is kept by the filter.
                                    id = Integer.MAX_VALUE;
                                }
                                
                                if( id == 0 )
                                    continue;
                                
                                r0.add(m0);
                            }
                        
                            ms = (MethodSymbol[])r0.toArray(new MethodSymbol[r0.size()]);
                        }
                        
                        // A method list that leaves zero or several candidates falls through to
                        // the arguments lookup below.
                        if( ms.length == 1 ) {
                            r = new ConstantSource(ms[0]);
                            break resolve;
                        }
                    }
                    else {
                        Member section = unit.findMember(x.name);
                        if( section != null ) {
                            r = new ConstantSource(section);
                            break resolve;
                        }
                    }

                    Arguments args = unit.findArguments(x.name);
                    
                    // Unresolved: the reference stays as it is
                    if( args == null ) {
                        // target stays null, so the next sweep tries resolving this name again.
                        result = x;
                        return;
                    }

                    r = new ArgumentsSource(args);
                }
            }
            
            x.target = r;
        }
        
        Expression e = x;
        // Kind 1 folds the source's value, kind 2 the value combined with the id through withId
        // and needs both, kind 3 the id alone as an int constant. A missing value or a
        // MissingSymbolException keeps the reference for a later sweep, and any other kind throws.
        switch( x.kind ) {
            case 1: {
                Address value;
                if( (value=r.getValue()) != null ) e = new Constant(x.token,value);
                break;
            }
            
            case 2: {
                Address value;
                if( (value=r.getValue()) == null )
                    break;
                
                int id;
                try {
                    id = r.getId();
                } catch( MissingSymbolException x0 ) {
                    break;
                }
                
                e = new Constant(x.token,value.withId(id));
                break;
            }
            
            case 3: {
                int id;
                try {
                    id = r.getId();
                } catch( MissingSymbolException x0 ) {
                    break;
                }
                
                e = new Constant(x.token,context.intConstant(id));
                break;
            }
                
            default: throw new RuntimeException();
        }
        
        if( e != x )
            markChanged();

        result = e;
    }

    @Override
    public void visitGenerated( Generated x ) {
        // Replaced on every visit, and each visit marks changed.
        result = new Constant(x.token,context.intConstant(x.getValue()));
        markChanged();
    }

    @Override
    public void visitLiteral( Literal x ) {
        visitSlots(x);
    }

    @Override
    public void visitExpression( Expression x ) {
        x.accept((ExpressionVisitor)this);
    }

    @Override
    public void visitNop( Nop x ) {}

    @Override
    public void visitThrow( Throw x ) {
        // Throw, Error and Marker nodes must not reach the folder; visiting one throws
        // AssertionError. visitLookup reads Throw initializers directly instead.
        throw new AssertionError();
    }

    @Override
    public void visitError( Error x ) {
        throw new AssertionError();
    }

    @Override
    public void visitMarker( Marker x ) {
        throw new AssertionError();
    }

    @Override
    public void visitLookup( Lookup x ) {
        // Set first so that every early return after a report leaves the Lookup itself as the
        // result.
        result = x;
        
        Literal literal;
        if( (literal=x.literal) == null ) {
            // The section is found by name once and cached in x.literal; a missing section is
            // reported at arguments[0], as is a section that is not a Literal.
            Member section = unit.findMember(x.getName());
            if( section == null ) {
                report(x.arguments[0],new InstructionBuilder().setUnknownSection(x.getName()));
                return;
            }
            
            if( !(section instanceof Literal) ) {
                report(x.arguments[0],new InstructionBuilder().setNoSymbolTags());
                return;
            }
            
            x.literal = literal = (Literal)section;
        }
        
        char[] id = x.getKey(), names[] = literal.names;
        
        // Find the index:
        int entry,numEntries = names.length;
        for( entry = numEntries ; --entry >= 0 ; ) {
            // Names are compared by reference with ==, so the key must be the same char[] instance
            // as the one stored in names, not just equal text.
            if( names[entry] == id ) {
                // Initializers are read as rows of numEntries columns. For example, with 3 names
                // and 7 initializers, entry 1 reads indices 1 and 4. Each one must be a Throw
                // whose symbol has a constant, or nothing folds.
                Initializer[] vars = literal.initializers;
                // The sum starts at zero, so a literal with no initializers folds to a Constant of
                // 0.
                Address c = context.intConstant(0);
                
                if( literal.initializers != null )
                for( int i = entry ; i < vars.length ; i += numEntries ) {
                    Address value = ((Throw)vars[i]).symbol.getConstant();
                    if( value == null )
                        return; // could not fold
                    
                    // Only kind 1 adds; e.g. constants 5 and 7 in the entry's column give 0 plus 5
                    // plus 7. Other kinds still fold, to 0.
                    switch( x.kind ) {
                        case 1: c = c.plus(value); break;
                        default: break;
                    }
                }
                
                result = new Constant(x.token,c);
                markChanged();
                return;
            }
        }

        // Reached when no name matched; the report is placed at arguments[1] and lists every name.
        report(x.arguments[1],new InstructionBuilder().setJoinedNames(names));
    }

    private void report( Expression x, InstructionBuilder builder ) {
        // Reports go through context.unit and context.reporter, not through the unit field.
        context.unit.report(context.reporter,x,builder);
    }

    /**
     * Filled by the first ExpressionFolder(LinkerContext) call and shared by all instances made
     * without a context.
     */
    private static LinkerContext defaultContext;
}
