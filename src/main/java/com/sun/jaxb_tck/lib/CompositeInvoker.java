/*
 * Subclasses register child invokers through add. execute calls each child's full run with the
 * same streams, so a child parses its arguments only when it is reached. The composite still has
 * to implement its own processArguments.
 */
package com.sun.jaxb_tck.lib;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its invokers in order and stops at the first non-zero exit code.
 */
public abstract class CompositeInvoker extends Invoker {

    private List<Invoker> invokers = new ArrayList<Invoker>();

    public CompositeInvoker(String[] args) {
        super(args);
    }

    protected void add(Invoker invoker) {
        invokers.add(invoker);
    }

    @Override
    protected int execute(PrintStream stdout, PrintStream stderr) throws Exception {
        for (Invoker invoker : invokers) {
            int code = invoker.run(stdout, stderr);
            // Later invokers never start once one returns non-zero; an empty list returns 0.
            if (code != 0) {
                return code;
            }
        }
        return 0;
    }
}
