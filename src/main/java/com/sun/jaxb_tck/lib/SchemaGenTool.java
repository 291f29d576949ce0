/*
 * Declares one generation method that takes options, a directory and output and error streams, and
 * returns an int.
 */
package com.sun.jaxb_tck.lib;

import java.io.File;
import java.io.PrintStream;

public interface SchemaGenTool {
    public int generate(final String[] options, final File dirForGenSrcs,
                        final PrintStream out, final PrintStream err) throws Exception;
}
