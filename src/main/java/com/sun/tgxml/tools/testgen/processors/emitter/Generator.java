package com.sun.tgxml.tools.testgen.processors.emitter;

import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.exceptions.TestFileException;
import com.sun.tgxml.tools.elgen.ExcludeListCollector;

/** An emitter as the testgen tool drives it. */
public interface Generator {

/**
 * Hands the emitter the collector of the exclude list.
 */
void setExcludeListCollector(ExcludeListCollector elCollector);

/** generates the tests of the test groups, with the test suites of their TD files */
void generate(IRObj[] objs) throws TestFileException;

}
