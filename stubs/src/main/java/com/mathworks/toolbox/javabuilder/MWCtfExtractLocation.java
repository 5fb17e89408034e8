// Stand-in for the runtime's MWCtfExtractLocation (the runtime is a host program that can't be had
// here).
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/**
 * The folder that a bundled archive is copied to before it runs.
 */
public class MWCtfExtractLocation extends File
{
    public MWCtfExtractLocation(String path)
    {
        super(path);
    }
}
