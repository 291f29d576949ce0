/*
 * Group attributes add keywords, RMIC classes, select-ifs and remotes to the shared ones.
 */
package com.sun.tgxml.tjtf.api.attributes;

import java.util.ArrayList;

public interface TestGroupAttributes extends TestAttributes {
    ArrayList getKeywords();
    String getRMICClasses();
    ArrayList getSelectIfs();
    ArrayList getRemotes();
}
