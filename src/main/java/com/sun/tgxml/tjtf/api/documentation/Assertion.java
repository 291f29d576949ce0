/*
 * Marker type for assertions; InlineAssertion adds the text through getValue.
 */
package com.sun.tgxml.tjtf.api.documentation;

public interface Assertion {
}
