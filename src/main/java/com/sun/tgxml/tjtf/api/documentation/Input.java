/*
 * A named input of a test case spec, with its value as text.
 */
package com.sun.tgxml.tjtf.api.documentation;

public interface Input {
    String getName();
    String getValue();
}
