package com.sun.tgxml.tjtf.api.tests;

import com.sun.tgxml.tjtf.api.code.CodeSet;
import com.sun.tgxml.tjtf.api.documentation.LibDocumentation;

/** A library whose code is inlined into the tests that use it. */
public interface InlineLibrary extends Library {
    String getVarID();
    CodeSet getCodeSet();
    LibDocumentation getLibDocumentation();
}
