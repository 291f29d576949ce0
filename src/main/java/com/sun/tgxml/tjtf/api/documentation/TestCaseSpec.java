package com.sun.tgxml.tjtf.api.documentation;

import java.util.ArrayList;

/** What a test case checks of one member. */
public interface TestCaseSpec {
    String getMemberSig();
    TestTechnique getTestTechnique();
    ArrayList getPreconditions();
    /** Assertion elements */
    ArrayList getAssertions();
    /** Input elements */
    ArrayList getInputs();
    ExpectedResultValue getExpectedResultValue();
    /** ExpectedResultException elements */
    ArrayList getExpectedResultExceptions();
    /** ExpectedResultSideEffect elements */
    ArrayList getExpectedResultSideEffects();
}
