// Stand-in for the runtime's MWComponentInstance (the runtime is a host program that can't be had
// here).
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/**
 * Base of a component class: holds the runtime that runs the component's functions.
 */
public class MWComponentInstance<T> implements Disposable
{
    protected MWMCR fMCR;

    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    public void dispose()
    {
        fMCR.dispose();
    }
}
