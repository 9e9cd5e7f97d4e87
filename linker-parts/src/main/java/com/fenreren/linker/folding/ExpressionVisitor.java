/*
 * Declares one callback per kind of expression node, so a visitor handles each kind without
 * instanceof tests. A node's accept method calls the matching visit with itself. MIN and MAX are
 * the codes that ExpressionParser puts in an Operation it builds for MIN(a, b) and MAX(a, b).
 */
package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Access;
import com.fenreren.linker.folding.ast.BinaryOp;
import com.fenreren.linker.folding.ast.Conditional;
import com.fenreren.linker.folding.ast.Constant;
import com.fenreren.linker.folding.ast.Error;
import com.fenreren.linker.folding.ast.Generated;
import com.fenreren.linker.folding.ast.Load;
import com.fenreren.linker.folding.ast.Lookup;
import com.fenreren.linker.folding.ast.Marker;
import com.fenreren.linker.folding.ast.Operation;
import com.fenreren.linker.folding.ast.Reference;
import com.fenreren.linker.folding.ast.UnaryOp;

/**
 * One visit per kind of expression.
 */
public interface ExpressionVisitor {
    /**
     * Operators of an Operation.
     */
    int MIN = 1, MAX = 2;

    /**
     * Access.accept hands itself here; its name is the one interned from the script text.
     */
    void visitAccess( Access x );

    void visitLoad( Load x );

    void visitConstant( Constant x );

    void visitBinaryOp( BinaryOp x );

    void visitOperation( Operation x );

    void visitConditional( Conditional x );

    void visitUnaryOp( UnaryOp x );

    void visitReference( Reference x );

    void visitGenerated( Generated x );

    void visitLookup( Lookup x );

    void visitError( Error x );

    void visitMarker( Marker x );
}
