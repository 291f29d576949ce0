package com.sun.tgxml.tjtf.api.tests;

import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.attributes.TestGroupAttributes;
import com.sun.tgxml.tjtf.api.code.CodeSet;
import com.sun.tgxml.tjtf.api.documentation.TestGroupDocumentation;
import java.util.ArrayList;

/** A test group: the test cases of one test class. */
public interface TestGroup extends IRObj {
    String getID();
    TestGroupDocumentation getTGDocumentation();
    TestGroupAttributes getTGAttributes();
    CodeSet getCodeSet();
    /** Library elements */
    ArrayList getLibraries();
    /** TestCase elements */
    ArrayList getTestCases();
}
