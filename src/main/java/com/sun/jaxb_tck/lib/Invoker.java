/*
 * Base of the command runners: arguments kept at construction are parsed by processArguments and
 * then used by execute, in that order through run.
 */
package com.sun.jaxb_tck.lib;

import java.io.PrintStream;

public abstract class Invoker {

    protected String[] args;

    public Invoker(String[] args) {
        this.args = args;
    }

    public abstract void processArguments() throws ArgumentException;

    protected abstract int execute(PrintStream stdout, PrintStream stderr) throws Exception;

    /**
     * Processes the arguments and executes.
     *
     * @return the exit code, 0 on success
     */
    public int run(PrintStream stdout, PrintStream stderr) throws Exception {
        // Parsing must come first because it sets the fields execute reads; an ArgumentException
        // stops the run before anything executes.
        processArguments();
        return execute(stdout, stderr);
    }
}
