package com.fenreren.linker.folding;

import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.folding.ast.Unit;
import com.fenreren.linker.folding.ast.Visitable;

/**
 * Visits a unit and the expressions of its tree. An expression handed to visitExpression is then
 * dispatched on its kind through an ExpressionVisitor.
 */
public interface NodeVisitor {
    void visitVisitable( Visitable x );

    void visitUnit( Unit x );

    void visitExpression( Expression x );
}
