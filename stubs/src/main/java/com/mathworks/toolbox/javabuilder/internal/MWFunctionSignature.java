// Stand-in for the runtime's MWFunctionSignature (the runtime is a host program that can't be had
// here).
package com.mathworks.toolbox.javabuilder.internal;

/**
 * Names an archive function. The counts of inputs and outputs are taken from each call, so only
 * the name is kept.
 */
public class MWFunctionSignature
{
    final String fName;

    public MWFunctionSignature(int numOutputs, boolean varargout, String name, int numInputs,
                               boolean varargin)
    {
        fName = name;
    }
}
