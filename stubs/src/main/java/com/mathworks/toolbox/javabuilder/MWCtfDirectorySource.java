// Stand-in for the runtime's MWCtfDirectorySource (the runtime is a host program that can't be had
// here).
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/**
 * A folder that holds a component's archive functions, used in place of the bundled archive.
 */
public class MWCtfDirectorySource extends File
{
    public MWCtfDirectorySource(String path)
    {
        super(path);
    }
}
