package com.sun.tgxml.tools.indexgen.api;

import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.exceptions.TestFileException;

/** The index page of the test groups of one TD file, named by its ID. */
public interface TestSuite extends IRObj {
    /**
     * The ID names the TD file; getTitle may throw TestFileException.
     */
    String getID();
    String getTitle() throws TestFileException;
    String getDescription();
}
