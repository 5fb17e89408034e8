/*
 * Runs the clustering component's functions through one shared instance and checks labels as
 * partitions, since groups may come back renamed. It covers the counted-output, list and array
 * call forms, the mutual-information score and its error, an instance on a chosen archive folder,
 * disposal, and the standalone main. The folder test disposes every instance, so it recreates the
 * shared one that later tests and the class teardown use.
 */
package JalleZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClusterEnsembleJavaclassTest
{
    /** Three clusterings of nine objects that all but agree on three groups of three. */
    private static final int[][] ENSEMBLE = {
        { 1, 1, 1, 2, 2, 2, 3, 3, 3 },
        { 1, 1, 2, 2, 2, 2, 3, 3, 3 },
        { 2, 2, 2, 3, 3, 3, 1, 1, 1 },
        { 1, 1, 1, 2, 2, 3, 3, 3, 3 }
    };
    /**
     * The expected grouping: each ensemble row but the third moves at most one object from it, and
     * the third only renames its groups.
     */
    private static final int[] CONSENSUS = { 1, 1, 1, 2, 2, 2, 3, 3, 3 };

    private static ClusterEnsembleJavaclass sComponent;

    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    @BeforeClass
    public static void create() throws MWException
    {
        sComponent = new ClusterEnsembleJavaclass();
    }

    @AfterClass
    public static void dispose()
    {
        sComponent.dispose();
    }

    /**
     * Compares up to renaming: the first row must have the expected length and labels in
     * 1..max(expected), and two objects share a label exactly when they do in expected; e.g.
     * expected {1,1,2} accepts {2,2,1} but not {1,2,2}.
     */
    private static void assertSamePartition(int[] expected, Object labels)
    {
        double[] row = ((double[][]) labels)[0];
        assertEquals(expected.length, row.length);
        for (int i = 0; i < row.length; i++)
        {
            assertTrue(row[i] >= 1 && row[i] <= Arrays.stream(expected).max().getAsInt());
            for (int j = 0; j < row.length; j++)
            {
                assertEquals(expected[i] == expected[j], row[i] == row[j]);
            }
        }
    }

    @Test
    public void consensusFunctionsFindTheGroups() throws MWException
    {
        assertSamePartition(CONSENSUS, sComponent.cspa(1, ENSEMBLE, 3)[0]);
        assertSamePartition(CONSENSUS, sComponent.hgpa(1, ENSEMBLE, 3)[0]);
        assertSamePartition(CONSENSUS, sComponent.mcla(1, ENSEMBLE, 3)[0]);
    }

    @Test
    public void listAndArrayCallForms() throws MWException
    {
        // One null slot per wanted output; the call fills slot 0 with the labels.
        List<Object> lhs = new ArrayList<Object>(Arrays.asList((Object) null));
        sComponent.cspa(lhs, Arrays.asList(ENSEMBLE, 3));
        assertSamePartition(CONSENSUS, lhs.get(0));
        Object[] out = new Object[1];
        // A Double here where the other forms pass an Integer; both reach the function as the
        // number 3.
        sComponent.mcla(out, new Object[] { ENSEMBLE, 3.0 });
        assertSamePartition(CONSENSUS, out[0]);
    }

    @Test
    public void evalmutualScoresAgreement() throws MWException
    {
        int[] a = { 1, 1, 2, 2, 3, 3 };
        double[][] renamed = { { 3, 3, 1, 1, 2, 2 } };
        assertEquals(1.0, ((double[][]) sComponent.evalmutual(1, a, renamed, 0, 0)[0])[0][0], 1e-12);
        // Each of the four label pairs (1,1), (1,2), (2,1), (2,2) occurs once, so neither
        // labelling tells anything of the other and the score is 0.
        assertEquals(0.0, ((double[][]) sComponent.evalmutual(1, new int[] { 1, 1, 2, 2 },
                new int[] { 1, 2, 1, 2 }, 0, 0)[0])[0][0], 1e-12);
        try
        {
            // Labellings of 6 and 2 objects make the function fail; the exception carries the
            // first 'error:' line Octave wrote.
            sComponent.evalmutual(1, a, new int[] { 1, 2 }, 0, 0);
            fail("labellings of different lengths");
        }
        catch (MWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("error:"));
        }
    }

    @Test
    public void instanceOnAFolderUsesThatArchiveAndFailsOnceDisposed() throws Exception
    {
        File empty = fFolder.newFolder();
        try
        {
            // An empty folder as archive holds no evalmutual, so the call fails and the message
            // names it.
            new ClusterEnsembleJavaclass(empty.getPath()).evalmutual(1, CONSENSUS, CONSENSUS, 0, 0);
            fail("no archive in the folder");
        }
        catch (MWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("evalmutual"));
        }
        File archive = fFolder.newFolder();
        // Copies each .m file beside cspa.m in the test resources; this needs them as plain files,
        // since a jar URI cannot become a File.
        for (File m : new File(getClass().getResource("/JalleZa/cspa.m").toURI()).getParentFile().listFiles((d, n) -> n.endsWith(".m")))
        {
            Files.copy(m.toPath(), new File(archive, m.getName()).toPath());
        }
        ClusterEnsembleJavaclass own = new ClusterEnsembleJavaclass(archive.getPath());
        assertEquals(1.0, ((double[][]) own.evalmutual(1, CONSENSUS, CONSENSUS, 0, 0)[0])[0][0], 1e-12);
        own.dispose();
        assertDisposed(own);

        ClusterEnsembleJavaclass other = new ClusterEnsembleJavaclass();
        // This disposes sComponent as well, hence the new instance after it.
        ClusterEnsembleJavaclass.disposeAllInstances();
        assertDisposed(other);
        sComponent = new ClusterEnsembleJavaclass();
    }

    private static void assertDisposed(ClusterEnsembleJavaclass component)
    {
        try
        {
            component.cspa(1, ENSEMBLE, 3);
            fail("disposed");
        }
        catch (MWException e)
        {
            // expected
        }
    }

    @Test
    public void standaloneStartPrintsTheConsensusOrOctavesError()
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        try
        {
            // Swapped in before main so its prints and error text land in the buffers; the finally
            // block restores the real streams even if main throws.
            System.setOut(new PrintStream(printed, true));
            System.setErr(new PrintStream(errors, true));
            // The arguments reach the function as text; the second call leaves the group count
            // out.
            ClusterEnsembleJavaclass.main(new String[] { "[1 1 1 2 2 2; 1 1 2 2 2 2]", "2" });
            ClusterEnsembleJavaclass.main(new String[] { "[1 1 1 2 2 2; 1 1 2 2 2 2]" });
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
        }
        // Octave prints 'ans =', a blank line and the label row; splitting on newlines with their
        // surrounding whitespace drops the blank line, so lines[1] is the row.
        String[] lines = printed.toString().trim().split("\\s*\\n\\s*");
        assertEquals("ans =", lines[0]);
        String[] labels = lines[1].split("\\s+");
        double[][] row = new double[1][labels.length];
        for (int i = 0; i < labels.length; i++)
        {
            row[0][i] = Double.parseDouble(labels[i]);
        }
        assertSamePartition(new int[] { 1, 1, 1, 2, 2, 2 }, row);
        // The call without a count must report Octave's error on System.err rather than throw out
        // of main.
        assertTrue(errors.toString(), errors.toString().contains("error: 'k' undefined"));
    }
}
