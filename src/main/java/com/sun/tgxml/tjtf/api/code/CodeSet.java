/*
 * Code attached to a test group, test case or inline library: base class, imports, dependencies,
 * support code, support classes and data.
 */
package com.sun.tgxml.tjtf.api.code;

import java.util.ArrayList;

public interface CodeSet {
    String getBaseClass();
    /** import names */
    ArrayList getImports();
    ArrayList getDependencies();
    SupportCode getSupportCode();
    /** SupportClass elements */
    ArrayList getSupportClasses();
    /** Data elements */
    ArrayList getData();
}
