package JalleZa;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Creates the runtimes of the JalleZa component, each for the component's archive.
 */
public class JalleZaMCRFactory
{
    /**
     * A function of the archive bundled with the component; its folder, beside the component's
     * classes, holds the archive.
     */
    private static final String sCtfFunction = "/JalleZa/cspa.m";

    /**
     * With an MWCtfDirectorySource in the options the archive is that folder; without one it is
     * the bundled archive.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // The path starts with a slash, so it is looked up from the classpath root; the folder
        // holding cspa.m is taken as the archive.
        return new MWMCR(JalleZaMCRFactory.class.getResource(sCtfFunction), componentOptions);
    }

    /**
     * Default options hold no directory source, so this form always uses the bundled archive.
     */
    public static MWMCR newInstance() throws MWException
    {
        return newInstance(new MWComponentOptions());
    }
}
