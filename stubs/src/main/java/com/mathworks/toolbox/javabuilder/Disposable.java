// Stand-in for the runtime's Disposable (the runtime is a host program that can't be had here).
package com.mathworks.toolbox.javabuilder;

/**
 * Something that holds a runtime and releases it when disposed.
 */
public interface Disposable
{
    void dispose();
}
