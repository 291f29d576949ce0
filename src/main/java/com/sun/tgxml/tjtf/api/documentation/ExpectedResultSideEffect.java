/*
 * A side effect a test case spec expects, given as text.
 */
package com.sun.tgxml.tjtf.api.documentation;

public interface ExpectedResultSideEffect {
    String getSideEffect();
}
