package com.sun.tgxml.tjtf.api.code;

/** A support class written in the test description: into the test source, or its own file when exported. */
public interface InlineSupportClass extends SupportClass {
    String getSourceLang();
    String getSource();
    boolean isExport();
    String getTargetName();
}
