// Stand-in for the runtime's MWException (the runtime is a host program that can't be had here).
package com.mathworks.toolbox.javabuilder;

/**
 * An error raised by the runtime or by the function it ran.
 */
public class MWException extends Exception
{
    public MWException(String message)
    {
        super(message);
    }
}
