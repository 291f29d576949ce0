/*
 * Runs MultiTestWriter on test group IRs from EmitterExample and records the exclude list entries
 * it adds. It then reads back the files it writes: the MultiTest class, one test description page
 * per TD file, and support and data files. Variants are built by proxies that override one IR
 * method each. Settings come from System properties, which clearProperties resets after each test.
 */
package com.sun.tgxml.tools.testgen.processors.emitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static tgxml.EmitterExample.ir;
import static tgxml.EmitterExample.list;

import com.sun.jmpp.lib.InvalidPropertyException;
import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.code.CodeSet;
import com.sun.tgxml.tjtf.api.code.InlineSupportClass;
import com.sun.tgxml.tjtf.api.code.SupportCode;
import com.sun.tgxml.tjtf.api.data.DataType;
import com.sun.tgxml.tjtf.api.data.InlineData;
import com.sun.tgxml.tjtf.api.documentation.TestCaseDocumentation;
import com.sun.tgxml.tjtf.api.documentation.TestCaseSpec;
import com.sun.tgxml.tjtf.api.documentation.TestGroupDocumentation;
import com.sun.tgxml.tjtf.api.exceptions.TestFileException;
import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;
import com.sun.tgxml.tools.elgen.ExcludeListCollector;
import com.sun.tgxml.tools.indexgen.api.TestSuite;
import com.sun.tgxml.util.IR;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import tgxml.EmitterExample;

public class MultiTestWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> entries = new ArrayList<>();

    @After
    public void clearProperties() {
        // BuildProperties reads the System properties on each lookup, so a value left set here
        // would reach the next test.
        System.clearProperty("build.properties");
        System.clearProperty("testgen.test.defaultKeywords");
        System.clearProperty("testgen.test.packagePrefix");
        System.clearProperty("copyright.java_short");
    }

    private void generate(IRObj... objs) throws TestFileException {
        MultiTestWriter writer = new MultiTestWriter();
        // Records one line per entry, holding its ID or TestCaseName and its TestDescriptionURL,
        // in the order the writer adds them.
        writer.setExcludeListCollector(new ExcludeListCollector() {
            public void addEntry(TestGroup tg) {
                entries.add(tg.getID() + " " + IR.getAttrElem("TestDescriptionURL", tg));
            }
            public void addEntry(TestCase tc) {
                entries.add(IR.getAttrElem("TestCaseName", tc) + " " + IR.getAttrElem("TestDescriptionURL", tc));
            }
        });
        writer.generate(objs);
    }

    private String read(String name) throws Exception {
        return Files.readString(new File(tmp.getRoot(), name).toPath());
    }

    private TestGroup group() {
        return EmitterExample.testGroup(tmp.getRoot().getPath());
    }

    /** the test group with one of its methods answering value */
    private TestGroup with(TestGroup tg, String method, Object value) {
        // Any call with the given method name returns value, whatever its arguments. All other
        // calls go to tg by reflection, so the attribute maps are those of the wrapped group.
        return (TestGroup) Proxy.newProxyInstance(TestGroup.class.getClassLoader(), new Class<?>[] {TestGroup.class},
            (proxy, m, args) -> m.getName().equals(method) ? value : m.invoke(tg, args));
    }

    private void assertFails(String message, IRObj... objs) {
        try {
            generate(objs);
            // fail throws AssertionError, which the catch does not take, so a run that does not
            // throw fails with the expected message.
            fail(message);
        } catch (TestFileException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void writesTheTestClassAndTheTestDescriptionPage() throws Exception {
        // The example build properties file supplies this run's settings through the
        // build.properties System property.
        System.setProperty("build.properties", "examples/tgxml/build.properties");
        generate(group());

        String java = read("SubstringTests.java");
        assertTrue(java.contains("package javasoft.sqe.tests.api.java.lang.String;\n\nimport java.io.PrintWriter;\nimport com.sun.javatest.Status;\n"));
        assertTrue(java.contains("public class SubstringTests extends com.sun.javatest.lib.MultiTest {"));
        assertTrue(java.contains("    public Status Substring0001() {\nreturn \"harness\".substring(3)"));
        assertTrue(java.contains("    public Status Substring0003() {\ntry {\n"));
        // split gives one piece more than the number of matches, so 3 means exactly three test
        // methods.
        assertEquals(3, java.split("public Status ").length - 1);

        String page = read("substring.html");
        assertTrue(page.contains("<LI><A HREF=\"#substring(int)\">public String substring(int beginIndex)</A> (method)"));
        // Each row gives the description or argument value, then the expected result, then the
        // test case ID; for Substring0003 the beginIndex column holds length() + 1.
        assertTrue(page.contains("<TD> Returns the tail of the string from beginIndex. </TD>\n    <TD> \"ness\" </TD>\n    <TD SCOPE=\"row\"> Substring0001 </TD>"));
        assertTrue(page.contains("<TH SCOPE=\"col\"> beginIndex </TH>"));
        assertTrue(page.contains("<TD> length() + 1 </TD>\n    <TD> StringIndexOutOfBoundsException </TD>\n    <TD SCOPE=\"row\"> Substring0003 </TD>"));
        assertTrue(page.contains("<TD> javasoft.sqe.tests.api.java.lang.String.SubstringTests </TD>"));
        assertTrue(page.contains("<TD> -TestCaseID ALL </TD>"));
        assertTrue(page.contains("<TD> runtime positive api </TD>"));
        assertTrue(page.contains("Substring0001,\n  Substring0002,\n  Substring0003.</P>"));

        String url = tmp.getRoot().getPath() + File.separator + "substring.html#SubstringTests";
        // The test cases come before their group, and all four share the URL of the group's anchor
        // on the description page.
        assertEquals(Arrays.asList("Substring0001 " + url, "Substring0002 " + url, "Substring0003 " + url,
                                   "SubstringTests " + url), entries);
    }

    @Test
    public void supportCodeClassesDataAndAttributesReachTheirFiles() throws Exception {
        // In this template, %SC_INFO% is filled from the group's scInfo attribute, as the first
        // line of the class shows.
        System.setProperty("copyright.java_short", "// Copyright %SC_INFO%");
        // The group's code set is replaced by one with an import, support code, an exported and a
        // local support class, and a resource data file.
        TestGroup tg = with(group(), "getCodeSet", ir(CodeSet.class,
            "getImports", list("java.util.List"),
            "getSupportCode", ir(SupportCode.class, "getSource", "\n    static int n = 1;\n"),
            "getSupportClasses", list(
                ir(InlineSupportClass.class, "getTargetName", "Helper.java", "isExport", true, "getSource", "public class Helper {}"),
                ir(InlineSupportClass.class, "getSource", "class Local {}")),
            "getData", list(ir(InlineData.class, "getTargetName", "data.txt", "getContent", "abc",
                               "getType", ir(DataType.class, "isResource", true)))));
        Map<String, String> attrs = tg.getTGAttributes().getAttrElems();
        // The proxy passes getTGAttributes through, so values put into this map reach the writer.
        attrs.put("scInfo", "1.2 26/12/10");
        attrs.put("context", "jck.env.a");
        attrs.put("executeArgs", "-verbose");
        attrs.put("td.author", "TCK team");
        generate(tg);

        String java = read("SubstringTests.java");
        assertTrue(java.startsWith("// Copyright 1.2 26/12/10\n"));
        assertTrue(java.contains("\nimport java.util.List;\n"));
        // Support code follows the class header and the local support class follows the test
        // class. The exported Helper is written as its own file, with the scInfo line and the
        // tested package.
        assertTrue(java.contains("MultiTest {\n\n    static int n = 1;\n"));
        assertTrue(java.endsWith("}\n\nclass Local {}\n\n"));
        assertEquals("// 1.2 26/12/10\npackage java.lang.String;\n\npublic class Helper {}\n", read("Helper.java"));
        assertEquals("abc", read("data.txt"));
        String page = read("substring.html");
        // Each entry is also the assertion message, so a failure names the missing row; on the
        // page, the td. prefix of td.author is dropped.
        for (String entry : new String[] {"source</B> </TD>\n    <TD> SubstringTests.java Helper.java ",
                "executeArgs</B> </TD>\n    <TD> -verbose ", "context</B> </TD>\n    <TD> jck.env.a ",
                "rcfiles</B> </TD>\n    <TD> data.txt ", "author</B> </TD>\n    <TD> TCK team "})
            assertTrue(entry, page.contains(entry));
    }

    @Test
    public void groupsByTDFileWithTheSuiteOfThatFile() throws Exception {
        TestGroup other = with(group(), "getID", "OtherTests");
        // The second group names a different TD file, and the suite IR with that ID gives its page
        // a title and description.
        other.getTGAttributes().getAttrElems().put("TDFile", "other");
        generate(group(), other, ir(TestSuite.class, "getID", "other", "getTitle", "Other tests", "getDescription", "More"));

        assertTrue(read("other.html").contains("<H1>Other tests</H1>\n<P>More</P>"));
        assertTrue(read("other.html").contains("OtherTests.java"));
        assertTrue(read("substring.html").contains("<H1>Test Specifications and Descriptions for String</H1>"));
        // Groups are split by TD file, so the default page keeps its default title and leaves out
        // OtherTests.
        assertFalse(read("substring.html").contains("OtherTests"));
    }

    @Test
    public void badTestGroupsFail() {
        // Each case breaks one thing and expects the exact message: a missing SourcePath, a test
        // case whose spec has no code, and two groups of one TD file that test different classes.
        TestGroup noSource = group();
        noSource.getTGAttributes().getAttrElems().remove("SourcePath");
        assertFails("Test group SubstringTests has no SourcePath attribute", noSource);

        TestCase noCode = ir(TestCase.class, "getID", "NoCode", "getTCDocumentation", ir(TestCaseDocumentation.class,
            "getTestCaseSpecs", list(ir(TestCaseSpec.class, "getMemberSig", "int length()"))));
        assertFails("Test case NoCode has no test code", with(group(), "getTestCases", list(noCode)));

        TestGroup integer = with(group(), "getTGDocumentation",
            ir(TestGroupDocumentation.class, "getTestedClass", "Integer", "getTestedPackage", "java.lang"));
        assertFails("Test groups of one test description file test different classes", group(), integer);
    }

    @Test
    public void propertiesAreChecked() {
        LibAPIPropertiesImpl props = new LibAPIPropertiesImpl();
        // The properties are read with the testgen. prefix, but the messages name them without it.
        System.setProperty("testgen.test.defaultKeywords", "runtime nega-tive");
        // The package name has valid syntax but starts with java, which is reserved.
        System.setProperty("testgen.test.packagePrefix", "java.tests");
        try {
            props.getDefaultKeywords();
            fail();
        } catch (InvalidPropertyException e) {
            assertEquals("property test.defaultKeywords: Invalid keyword: nega-tive", e.getMessage());
        }
        try {
            props.getPackagePrefix();
            fail();
        } catch (InvalidPropertyException e) {
            assertEquals("property test.packagePrefix: Invalid package name: java.tests (\"java\" name is reserved)", e.getMessage());
        }
    }
}
