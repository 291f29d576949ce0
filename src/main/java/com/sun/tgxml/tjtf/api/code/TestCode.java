package com.sun.tgxml.tjtf.api.code;

/** The code of a test case. */
public interface TestCode {
    String getSourceLang();
    String getSource();
}
