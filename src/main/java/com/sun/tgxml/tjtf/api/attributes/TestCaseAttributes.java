/*
 * Test case attributes: only the timeout and attribute map of TestAttributes.
 */
package com.sun.tgxml.tjtf.api.attributes;

public interface TestCaseAttributes extends TestAttributes {
}
