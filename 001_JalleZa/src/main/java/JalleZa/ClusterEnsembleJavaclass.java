package JalleZa;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Wraps one runtime instance and exposes the archive functions cspa, hgpa, mcla and evalmutual;
 * each live instance is tracked in sInstances until disposed.
 */
public class ClusterEnsembleJavaclass extends MWComponentInstance<ClusterEnsembleJavaclass>
{


    static
    {
        // Disposes every instance still registered when the JVM exits, so runtimes the caller
        // never disposed are released.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            public void run()
            {
                ClusterEnsembleJavaclass.disposeAllInstances();
            }
        });
    }

    /**
     * Component's internal instance list, used to dispose all instances of
     * this component
     */
    private static Set<Disposable> sInstances = new HashSet<Disposable>();


    /**
     * Constructor for component class ClusterEnsembleJavaclass.
     * @throws MWException An error has occurred during the function call.
     */
    public ClusterEnsembleJavaclass() throws MWException
    {
        // Registration happens only after super returns, so a constructor that throws never leaves
        // an entry in sInstances.
        super(JalleZaMCRFactory.newInstance());
        // add this to sInstances
        synchronized (sInstances)
        {
            sInstances.add(this);
        }
    }

    /**
     * Uses the same directory both as the CTF source and as its extract location.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        return new MWComponentOptions(
                new MWCtfExtractLocation(path),
                new MWCtfDirectorySource(path));
    }


    public ClusterEnsembleJavaclass(String pathToCTF) throws MWException
    {
        super(JalleZaMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
        // add this to sInstances
        synchronized (sInstances)
        {
            sInstances.add(this);
        }
    }


    public ClusterEnsembleJavaclass(MWComponentOptions componentOptions) throws MWException
    {
        super(JalleZaMCRFactory.newInstance(componentOptions));
        // add this to sInstances
        synchronized (sInstances)
        {
            sInstances.add(this);
        }
    }

    /**
     * Disposes of this class instance.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        // The runtime is released before deregistration; a second dispose call still reaches
        // super.dispose while the remove is then a no-op.
        synchronized (sInstances)
        {
            sInstances.remove(this);
        }
    }


    /**
     * The static method main which is used to launch the standalone application
     * @param args command-line arguments
     */
    public static void main(String[] args)
    {
        try
        {
            // Runs cspa as the standalone entry point on a runtime of its own that is never added
            // to sInstances.
            MWMCR mcr = JalleZaMCRFactory.newInstance();
            mcr.runMain(scspaSignature, args);
            // Skipped when runMain throws; the error is only printed.
            mcr.dispose();

        } catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Pops the first ClusterEnsembleJavaclass instance from sInstances
     * and returns it.
     * @return ClusterEnsembleJavaclass instance
     */
    private static ClusterEnsembleJavaclass popInstance()
    {
        // Returns null when the set is empty, which ends the disposal loop.
        ClusterEnsembleJavaclass t = null;
        synchronized (sInstances)
        {
            Iterator<Disposable> it = sInstances.iterator();
            if (it.hasNext())
            {
                // The cast holds because only constructors of this class add to sInstances.
                t = (ClusterEnsembleJavaclass) it.next();
                // Removing before dispose keeps the loop from picking the same instance twice, and
                // the later remove inside dispose is then a no-op.
                sInstances.remove(t);
            }
        }
        return t;
    }

    /**
     * This allows all outstanding instances of this class to be disposed.
     */
    public static void disposeAllInstances()
    {
        if (null == sInstances) return;
        // Holding the lock for the whole loop means a new instance must wait to register until
        // disposal ends; dispose and popInstance re-enter the same monitor on this thread.
        synchronized (sInstances)
        {
            ClusterEnsembleJavaclass t = popInstance();
            while (t != null)
            {
                t.dispose();
                t = popInstance();
            }
        }
    }

    /**
     * Shared by all three cspa overloads and main, so the archive name and argument counts stay
     * consistent across entry points.
     */
    private static final MWFunctionSignature scspaSignature =
            new MWFunctionSignature(1,  // 1 output argument
                    false,          // Not vararg output
                    "cspa",   // Function name in CTF archive
                    2,           // 2 fixed inputs
                    false);         // Not vararg input


    public void cspa(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, scspaSignature);
    }


    public void cspa(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), scspaSignature);
    }


    /**
     * lhs gets exactly nargout slots, filled by invoke; for example nargout 1 returns a
     * one-element array holding cspa's single output.
     */
    public Object[] cspa(int nargout, Object... rhs) throws MWException
    {
        Object[] lhs = new Object[nargout];
        // getRhsCompat adapts the varargs inputs to the signature's two fixed inputs before the
        // call.
        fMCR.invoke(Arrays.asList(lhs),
                MWMCR.getRhsCompat(rhs, scspaSignature), scspaSignature);
        return lhs;
    }

    private static final MWFunctionSignature shgpaSignature =
            new MWFunctionSignature(1,  // 1 output argument
                    false,          // Not vararg output
                    "hgpa",   // Function name in CTF archive
                    2,           // 2 fixed inputs
                    false);         // Not vararg input


    public void hgpa(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, shgpaSignature);
    }


    public void hgpa(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), shgpaSignature);
    }


    public Object[] hgpa(int nargout, Object... rhs) throws MWException
    {
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                MWMCR.getRhsCompat(rhs, shgpaSignature), shgpaSignature);
        return lhs;
    }

    private static final MWFunctionSignature smclaSignature =
            new MWFunctionSignature(1,  // 1 output argument
                    false,          // Not vararg output
                    "mcla",   // Function name in CTF archive
                    2,           // 2 fixed inputs
                    false);         // Not vararg input


    public void mcla(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, smclaSignature);
    }


    public void mcla(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), smclaSignature);
    }


    public Object[] mcla(int nargout, Object... rhs) throws MWException
    {
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                MWMCR.getRhsCompat(rhs, smclaSignature), smclaSignature);
        return lhs;
    }


    /**
     * evalmutual is the only function here that takes four fixed inputs; the others take two.
     */
    private static final MWFunctionSignature sevalmutualSignature =
            new MWFunctionSignature(1,  // 1 output argument
                    false,          // Not vararg output
                    "evalmutual",   // Function name in CTF archive
                    4,           // 4 fixed inputs
                    false);         // Not vararg input


    public void evalmutual(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sevalmutualSignature);
    }


    public void evalmutual(Object[] lhs, Object[] rhs) throws MWException
    {
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sevalmutualSignature);
    }


    public Object[] evalmutual(int nargout, Object... rhs) throws MWException
    {
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),
                MWMCR.getRhsCompat(rhs, sevalmutualSignature), sevalmutualSignature);
        return lhs;
    }

}
