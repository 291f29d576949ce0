/*
 * An exception a test case spec expects, given as a class name string.
 */
package com.sun.tgxml.tjtf.api.documentation;

public interface ExpectedResultException {
    String getException();
}
