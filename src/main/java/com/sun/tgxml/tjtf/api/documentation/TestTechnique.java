package com.sun.tgxml.tjtf.api.documentation;

/** Neither: inline assertion testing. */
public interface TestTechnique {
    boolean isEqClass();
    boolean isBoundary();
}
