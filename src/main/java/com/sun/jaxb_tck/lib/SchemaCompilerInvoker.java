/*
 * Parses -d and -p from the arguments and passes the rest on as options. It loads the tool class
 * named by the system property through its no-argument constructor. execute hands all of this to
 * the tool's compile and returns the tool's exit code.
 */
package com.sun.jaxb_tck.lib;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * Runs the schema compiler under test: the SchemaCompilerTool named by
 * the system property com.sun.jaxb_tck.lib.SchemaCompilerTool.
 */
public class SchemaCompilerInvoker extends Invoker {

    public static final String TOOL_PROPERTY = "com.sun.jaxb_tck.lib.SchemaCompilerTool";

    private SchemaCompilerTool tool;
    private String[] options;
    private String jaxbPackage;
    private File dir;

    public SchemaCompilerInvoker(String[] args) {
        super(args);
    }

    @Override
    public void processArguments() throws ArgumentException {
        Arguments arguments = new Arguments(args);
        dir = arguments.getDirectory();
        // jaxbPackage is null when -p is not given.
        jaxbPackage = arguments.getValue("-p");
        // Example: {-d, out, -p, pkg, -empty_output, a.xsd} leaves {a.xsd}. -d and -p are dropped
        // together with their values, while -empty_output is dropped alone.
        options = arguments.without(Arrays.asList("-empty_output"), Arrays.asList("-d", "-p"));

        String className = System.getProperty(TOOL_PROPERTY);
        if (className == null) {
            throw new ArgumentException("The system property " + TOOL_PROPERTY + " is not set");
        }
        try {
            // The class needs an accessible no-argument constructor; a class that is not a
            // SchemaCompilerTool throws ClassCastException, which is not caught here.
            tool = (SchemaCompilerTool) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become ArgumentException, so run reports them the same way as
            // bad arguments.
            throw new ArgumentException("Cannot create " + className + ": " + e);
        }
    }

    @Override
    protected int execute(PrintStream stdout, PrintStream stderr) throws Exception {
        return tool.compile(options, jaxbPackage, dir, stdout, stderr);
    }
}
