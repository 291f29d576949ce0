/*
 * An assertion whose text is given directly by getValue.
 */
package com.sun.tgxml.tjtf.api.documentation;

public interface InlineAssertion extends Assertion {
    String getValue();
}
