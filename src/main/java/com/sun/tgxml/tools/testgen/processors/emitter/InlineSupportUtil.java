package com.sun.tgxml.tools.testgen.processors.emitter;

import com.sun.tgxml.tjtf.api.code.CodeSet;
import com.sun.tgxml.tjtf.api.code.InlineSupportClass;
import com.sun.tgxml.tjtf.api.data.InlineData;
import com.sun.tgxml.tjtf.api.exceptions.TestFileException;
import com.sun.tgxml.tjtf.api.tests.InlineLibrary;
import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Writes the exported inline support classes and the inline data of a test
 * group, its test cases and its inline libraries into the output directory.
 */
public class InlineSupportUtil {

/**
 * @param written collects the files written, when not null
 */
public static void
    generateInlines(TestGroup tg, String outputDir, String scInfo, String copyright,
                    String packageName, Collection written) throws TestFileException
{
    ArrayList codeSets = new ArrayList();
    codeSets.add(tg.getCodeSet());
    // Null case or library lists are skipped; the group's own code set is added even when null and
    // is filtered out below.
    if (tg.getTestCases() != null)
        for (Iterator i = tg.getTestCases().iterator(); i.hasNext(); )
            codeSets.add(((TestCase)i.next()).getCodeSet());
    if (tg.getLibraries() != null)
        for (Iterator i = tg.getLibraries().iterator(); i.hasNext(); ) {
            Object lib = i.next();
            // Libraries that are not InlineLibrary contribute no code set.
            if (lib instanceof InlineLibrary)
                codeSets.add(((InlineLibrary)lib).getCodeSet());
        }

    for (Iterator i = codeSets.iterator(); i.hasNext(); ) {
        CodeSet cs = (CodeSet)i.next();
        if (cs == null)
            continue;
        if (cs.getSupportClasses() != null)
            for (Iterator j = cs.getSupportClasses().iterator(); j.hasNext(); ) {
                Object sc = j.next();
                // Only inline support classes that are exported get a file; external classes and
                // non-exported ones are skipped.
                if (!(sc instanceof InlineSupportClass) || !((InlineSupportClass)sc).isExport())
                    continue;
                InlineSupportClass isc = (InlineSupportClass)sc;
                // Example: target name Helper gives Helper.java, and Helper.java stays as it is. A
                // name with subdirectories gets those directories created by write.
                String name = isc.getTargetName().endsWith(".java") ? isc.getTargetName() : isc.getTargetName() + ".java";
                write(new File(outputDir, name), (copyright == null || copyright.length() == 0 ? "" : copyright + "\n")
                      + (scInfo == null ? "" : "// " + scInfo + "\n")
                      + (packageName == null || packageName.length() == 0 ? "" : "package " + packageName + ";\n\n")
                      + isc.getSource().trim() + "\n", written);
            }
        if (cs.getData() != null)
            for (Iterator j = cs.getData().iterator(); j.hasNext(); ) {
                Object data = j.next();
                // Data is written under its target name with no header and no trimming; data that
                // is not inline is skipped.
                if (data instanceof InlineData)
                    write(new File(outputDir, ((InlineData)data).getTargetName()), ((InlineData)data).getContent(), written);
            }
    }
}

protected static void
    write(File file, String text, Collection written) throws TestFileException
{
    try {
        // getAbsoluteFile comes first so that a bare relative name, whose getParentFile would be
        // null, still yields a directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // writeString encodes as UTF-8 and replaces any existing file.
        Files.writeString(file.toPath(), text);
    } catch (IOException e) {
        // The first failure stops the whole generation; files already written stay on disk and
        // remain in written.
        throw new TestFileException("Cannot write " + file + ": " + e);
    }
    // A file is recorded only after it has been written successfully.
    if (written != null)
        written.add(file);
}

}
