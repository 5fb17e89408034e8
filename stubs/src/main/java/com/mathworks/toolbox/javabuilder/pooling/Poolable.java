// Stand-in for the runtime's Poolable (the runtime is a host program that can't be had here).
package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

/**
 * Marks the remote interface of a pooled component.
 */
public interface Poolable extends Remote
{
}
