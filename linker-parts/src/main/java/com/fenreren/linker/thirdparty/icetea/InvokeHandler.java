package com.fenreren.linker.thirdparty.icetea;

import app.classfile.writer.AbstractClassBuilder;
import com.fenreren.linker.symbol.LinkedUnit;
import com.fenreren.linker.LinkerContext;
import com.fenreren.linker.folding.ast.Expression;
import com.fenreren.linker.loaders.Loader;
import com.fenreren.linker.thirdparty.ThirdPartySupportIcetea;

/**
 * Base of the handlers resolving and linking ICETEA invokes.
 */
public abstract class InvokeHandler {


    /**
     * The ICETEA support this handler belongs to
     */
    protected final ThirdPartySupportIcetea support;

    /**
     * Constructor
     * @param icetea owning support
     */
    public InvokeHandler(ThirdPartySupportIcetea icetea) {
        // The owning support is fixed at construction and is the only route by which subclasses
        // reach the linker.
        this.support=icetea;
    }

    /**
     * Expose
     * @return the linker
     */
    public LinkerContext getLinker() {
        // Delegates on every call, so handlers always see the linker that the support currently
        // holds.
        return support.getLinker();
    }

    /**
     * @param request to be resolved
     * @return the expression which is the result of the resolution
     */
    public abstract Expression resolveInvoke(InvokeRequest request);

    /**
     * Runs the handler's final tasks
     */
    public void finish(){
        //Does nothing by default
    }

    /**
     * Writes invoke data to the output unit
     * @param original unit in input
     * @param loader to copy architecture data from
     * @param outputUnit to augment
     */
    public abstract void propagateData(LinkedUnit original, Loader loader, AbstractClassBuilder outputUnit);

    /**
     * Links a call
     * @param source the call site that invoke
     * @param destination the symbol being called
     * @return the reference to return, can be null
     */
    public abstract Expression linkCall(CallSite source, CallSite destination);
}
