/*
 * Compiles the sources found under a directory with the JDK's system compiler. Only -d is read
 * from the arguments, with "." when it is absent. The classes are put back into that same
 * directory, using the running JVM's class path.
 */
package com.sun.jaxb_tck.lib;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import javax.tools.ToolProvider;

/**
 * Compiles every .java file under the -d directory against the running class path.
 */
public class JavacInvoker extends Invoker {

    private File dir;

    public JavacInvoker(String[] args) {
        super(args);
    }

    @Override
    public void processArguments() throws ArgumentException {
        dir = new Arguments(args).getDirectory();
    }

    @Override
    protected int execute(PrintStream stdout, PrintStream stderr) throws Exception {
        List<String> javacArgs = new ArrayList<String>();
        javacArgs.add("-cp");
        javacArgs.add(System.getProperty("java.class.path"));
        javacArgs.add("-d");
        javacArgs.add(dir.getPath());
        // Files.walk recurses into subdirectories; try-with-resources closes the stream it opens.
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.filter(p -> p.toString().endsWith(".java")).forEach(p -> javacArgs.add(p.toString()));
        }
        // A null input stream means System.in; run returns 0 when compilation succeeds and
        // non-zero otherwise.
        return ToolProvider.getSystemJavaCompiler().run(null, stdout, stderr, javacArgs.toArray(new String[0]));
    }
}
