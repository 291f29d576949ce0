/*
 * Authors and specs of one test case, with each spec a TestCaseSpec.
 */
package com.sun.tgxml.tjtf.api.documentation;

import java.util.ArrayList;

public interface TestCaseDocumentation {
    ArrayList getAuthors();
    /** TestCaseSpec elements */
    ArrayList getTestCaseSpecs();
}
