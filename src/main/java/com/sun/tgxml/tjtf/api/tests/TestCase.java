/*
 * One test case of a test description, handed to a generator as an IRObj, with its IDs,
 * attributes, documentation and code.
 */
package com.sun.tgxml.tjtf.api.tests;

import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.attributes.TestCaseAttributes;
import com.sun.tgxml.tjtf.api.code.CodeSet;
import com.sun.tgxml.tjtf.api.code.TestCode;
import com.sun.tgxml.tjtf.api.documentation.TestCaseDocumentation;

public interface TestCase extends IRObj {
    String getID();
    String getVarID();
    TestCaseAttributes getTCAttributes();
    CodeSet getCodeSet();
    TestCaseDocumentation getTCDocumentation();
    TestCode getTestCode();
}
