/*
 * Queues a SchemaCompilerInvoker and, unless -empty_output is present, a JavacInvoker in the
 * CompositeInvoker. The constructor checks once whether setIO is permitted, and execute uses that
 * result to redirect System.out and System.err to the given streams for the run and restore them
 * afterwards.
 */
package com.sun.jaxb_tck.lib;

import java.io.PrintStream;

public class Xjc extends CompositeInvoker {

    private boolean isSetIOAllowed;

    public Xjc(String[] args) {
        super(args);

        SecurityManager sm = System.getSecurityManager();
        if (sm == null) {
            isSetIOAllowed = true;
        } else {
            // A denied permission turns redirection off instead of failing construction.
            try {
                sm.checkPermission(new RuntimePermission("setIO"));
                isSetIOAllowed = true;
            } catch (SecurityException e) {
                isSetIOAllowed = false;
            }
        }
    }

    @Override
    public void processArguments() throws ArgumentException {
        Arguments arguments = new Arguments(args);
        boolean emptyOutput = arguments.contains("-empty_output");

        add(new SchemaCompilerInvoker(args) );
        if (!emptyOutput) {
            add( new JavacInvoker(args) );
        }
    }

    @Override
    protected int execute(PrintStream stdout, PrintStream stderr) throws Exception {
        PrintStream tmpOut = System.out;
        PrintStream tmpErr = System.err;
        try {
            if (isSetIOAllowed) {
                System.setOut(stdout);
                System.setErr(stderr);
            }
            return super.execute(stdout, stderr);
        } finally {
            // The flush runs in finally, so buffered output still reaches the streams when
            // super.execute throws.
            stderr.flush();
            stdout.flush();

            if (isSetIOAllowed) {
                System.setOut(tmpOut);
                System.setErr(tmpErr);
                tmpOut = tmpErr = null;
            }
        }
    }

}
