package com.sun.jaxb_tck.lib;

import java.io.File;
import java.io.PrintStream;

public interface SchemaCompilerTool {

    /**
     * Run a xjc.
     *
     * @param options command-line options
     * @param jaxbPackage package for the generated sources
     * @param dirForGenSrcs directory for the generated sources
     * @param out print stream for xjc
     * @param err print stream for error output
     *
     * @return an exit code. By convention, 0 means a normal exit,
     * any other value is an xjc-defined error.
     *
     * @throws java.lang.Exception if an exception occurred while
     * running the generator
     */
    int compile(String[] options, String jaxbPackage, File dirForGenSrcs,
                PrintStream out, PrintStream err) throws Exception;
}
