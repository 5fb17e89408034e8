// Stand-in for the runtime's MWComponentOptions (the runtime is a host program that can't be had
// here).
package com.mathworks.toolbox.javabuilder;

/**
 * Where a component's runtime takes its archive from and extracts it to; an option left out is
 * null.
 */
public class MWComponentOptions
{
    private MWCtfExtractLocation fExtractLocation;
    private MWCtfDirectorySource fCtfSource;

    public MWComponentOptions(Object... options)
    {
        for (Object option : options)
        {
            if (option instanceof MWCtfExtractLocation)
            {
                fExtractLocation = (MWCtfExtractLocation) option;
            }
            else if (option instanceof MWCtfDirectorySource)
            {
                fCtfSource = (MWCtfDirectorySource) option;
            }
        }
    }

    public MWCtfExtractLocation getExtractLocation()
    {
        return fExtractLocation;
    }

    public MWCtfDirectorySource getCtfSource()
    {
        return fCtfSource;
    }
}
