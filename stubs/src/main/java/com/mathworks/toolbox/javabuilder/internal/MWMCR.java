// Stand-in for the runtime's MWMCR (the runtime is a host program that can't be had here): it runs
// the archive's .m functions with GNU Octave (octave-cli).
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.StringJoiner;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * A runtime for one component archive: a folder of .m functions that each call runs in a new
 * Octave process. The statements reach Octave through its standard input.
 */
public class MWMCR
{
    private final File fArchive;
    private boolean fDisposed;

    /**
     * @param archiveFunction  a function of the archive bundled with the component, in a folder
     *                         of its classes or of its jar; the archive is that folder
     * @param options          a directory source replaces the bundled archive; an archive in a
     *                         jar is copied to the extract location, else to a temporary folder
     */
    public MWMCR(URL archiveFunction, MWComponentOptions options) throws MWException
    {
        try
        {
            if (options.getCtfSource() != null)
            {
                fArchive = options.getCtfSource();
            }
            else if ("jar".equals(archiveFunction.getProtocol()))
            {
                fArchive = extract(archiveFunction, options.getExtractLocation());
            }
            else
            {
                fArchive = new File(archiveFunction.toURI()).getParentFile();
            }
        }
        catch (IOException | URISyntaxException e)
        {
            throw new MWException("Cannot open the component archive of " + archiveFunction + ": " + e);
        }
    }

    private static File extract(URL archiveFunction, MWCtfExtractLocation location) throws IOException
    {
        File folder = location;
        if (folder == null)
        {
            folder = Files.createTempDirectory("ctf").toFile();
            folder.deleteOnExit();
        }
        folder.mkdirs();
        JarURLConnection connection = (JarURLConnection) archiveFunction.openConnection();
        connection.setUseCaches(false);
        String prefix = connection.getEntryName().substring(0, connection.getEntryName().lastIndexOf('/') + 1);
        try (JarFile jar = connection.getJarFile())
        {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); )
            {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix) && name.endsWith(".m"))
                {
                    File file = new File(folder, name.substring(prefix.length()));
                    if (location == null)
                    {
                        file.deleteOnExit();
                    }
                    try (InputStream in = jar.getInputStream(jar.getEntry(name)))
                    {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return folder;
    }

    public static List getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    /**
     * Runs [o1,...,oN] = name(in1,...,inM) with N = lhs.size(); each output comes back into lhs
     * as a double[][], one Java row per matrix row.
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        StringBuilder script = new StringBuilder();
        StringJoiner inputs = new StringJoiner(", ", "(", ")");
        for (int i = 1; i <= rhs.size(); i++)
        {
            script.append("in" + i + " = " + toOctave(rhs.get(i - 1)) + ";\n");
            inputs.add("in" + i);
        }
        StringJoiner outputs = new StringJoiner(", ", "[", "]");
        for (int i = 1; i <= lhs.size(); i++)
        {
            outputs.add("o" + i);
        }
        try
        {
            File results = File.createTempFile("mwmcr", ".out");
            try
            {
                script.append((lhs.isEmpty() ? "" : outputs + " = ") + signature.fName + inputs + ";\n");
                script.append("f = fopen(" + quote(results.getPath()) + ", 'w');\n");
                for (int i = 1; i <= lhs.size(); i++)
                {
                    script.append("fprintf(f, '%d %d\\n', size(o" + i + ", 1), size(o" + i + ", 2));\n");
                    script.append("fprintf(f, '%.17g\\n', double(o" + i + ").');\n");
                }
                script.append("fclose(f);\n");
                run(script.toString(), false);
                try (Scanner in = new Scanner(results, StandardCharsets.UTF_8))
                {
                    for (int i = 0; i < lhs.size(); i++)
                    {
                        double[][] value = new double[in.nextInt()][in.nextInt()];
                        for (double[] row : value)
                        {
                            for (int j = 0; j < row.length; j++)
                            {
                                row[j] = Double.parseDouble(in.next());
                            }
                        }
                        lhs.set(i, value);
                    }
                }
            }
            finally
            {
                results.delete();
            }
        }
        catch (IOException e)
        {
            throw new MWException(e.toString());
        }
    }

    /**
     * The standalone start: runs the function on the command-line arguments, as strings, and
     * copies what Octave prints to System.out.
     */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        StringJoiner inputs = new StringJoiner(", ", "(", ")");
        for (String arg : args)
        {
            inputs.add(quote(arg));
        }
        run(signature.fName + inputs + "\n", true);
    }

    public void dispose()
    {
        fDisposed = true;
    }

    private void run(String statements, boolean printOutput) throws MWException
    {
        if (fDisposed)
        {
            throw new MWException("The runtime has been disposed");
        }
        try
        {
            File errors = File.createTempFile("mwmcr", ".err");
            try
            {
                Process octave = new ProcessBuilder("octave-cli", "--quiet", "--norc", "--no-history")
                        .redirectOutput(printOutput ? ProcessBuilder.Redirect.PIPE : ProcessBuilder.Redirect.DISCARD)
                        .redirectError(errors)
                        .start();
                try (Writer in = new OutputStreamWriter(octave.getOutputStream(), StandardCharsets.UTF_8))
                {
                    in.write("addpath(" + quote(fArchive.getPath()) + ");\n" + statements);
                }
                octave.getInputStream().transferTo(System.out);
                System.out.flush();
                // Octave may print an error at exit even when it succeeds, so only the exit status
                // tells.
                if (octave.waitFor() != 0)
                {
                    List<String> lines = Files.readAllLines(errors.toPath());
                    throw new MWException(lines.stream().filter(l -> l.startsWith("error:")).findFirst()
                            .orElse(String.join("\n", lines)));
                }
            }
            finally
            {
                errors.delete();
            }
        }
        catch (IOException | InterruptedException e)
        {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }

    /**
     * A String becomes a quoted char array, an array a matrix (one Java row per matrix row), and
     * a number its decimal text.
     */
    private static String toOctave(Object value)
    {
        if (value instanceof String)
        {
            return quote((String) value);
        }
        if (value.getClass().isArray())
        {
            StringJoiner matrix = new StringJoiner(value.getClass().getComponentType().isArray() ? "; " : " ", "[", "]");
            for (int i = 0; i < Array.getLength(value); i++)
            {
                matrix.add(toOctave(Array.get(value, i)));
            }
            return matrix.toString();
        }
        return value.toString();
    }

    private static String quote(String text)
    {
        return "'" + text.replace("'", "''") + "'";
    }
}
