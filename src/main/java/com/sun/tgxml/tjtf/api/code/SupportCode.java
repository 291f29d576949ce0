package com.sun.tgxml.tjtf.api.code;

/** Code included in the test class. */
public interface SupportCode {
    String getSourceLang();
    String getSource();
}
