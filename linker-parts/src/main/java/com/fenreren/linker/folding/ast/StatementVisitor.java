package com.fenreren.linker.folding.ast;

/**
 * Visits the declarations of a unit: statements, members with their initializers, and layouts
 * with their entries.
 */
public interface StatementVisitor {
    void visitStatement( Statement x );

    void visitMethod( Method x );

    void visitField( Field x );

    void visitArguments( Arguments x );

    void visitAssign( Assign x );

    void visitBranch( Branch x );

    void visitEmpty( Empty x );

    void visitCall( Call x );

    void visitIntrinsic( Intrinsic x );

    void visitLiteral( Literal x );

    void visitReturn( Return x );

    void visitArrayRef( ArrayRef x );

    void visitNop( Nop x );

    void visitThrow( Throw x );
}
