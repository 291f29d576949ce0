package com.sun.tgxml.tools.elgen;

import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;
import java.io.IOException;

/** Collects the generated test groups and test cases for the exclude list. */
public interface ExcludeListCollector {
    void addEntry(TestGroup tg) throws IncorrectAttributesException, IOException;
    void addEntry(TestCase tc) throws IncorrectAttributesException, IOException;
}
