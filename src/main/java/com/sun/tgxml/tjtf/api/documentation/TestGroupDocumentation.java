/*
 * Documentation of a test group: title, description, an authors list, and the tested class,
 * package and member.
 */
package com.sun.tgxml.tjtf.api.documentation;

import java.util.ArrayList;

public interface TestGroupDocumentation {
    String getTitle();
    String getDescription();
    ArrayList getAuthors();
    String getTestedClass();
    String getTestedPackage();
    String getMemberSig();
}
