/*
 * Drives the jmpp preprocessor library through its command line. A template gives Java source
 * under the work directory, and schema, instance document and HTML files under the output
 * directory. Other cases pin down how text lines are translated, the errors for wrong mixes of
 * source methods, switching output files, state kept between test groups, option parsing, and the
 * checks on the API test properties.
 */
package com.sun.jmpp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.jmpp.JmppLib;
import com.sun.jmpp.share.Options;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JmppLibXMLSchemaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(String path) throws Exception {
        return Files.readString(new File(tmp.getRoot(), path).toPath());
    }

    private int generate(String source) {
        // Each run writes into work and out folders of the temporary root, and libRun's return
        // value is checked as the exit code.
        String[] args = {"-w", tmp.getRoot() + "/work", "-o", tmp.getRoot() + "/out", source};
        return JmppLib.libRun(args, new JmppLibXMLSchema());
    }

    @Test
    public void makesTheTestsOfATemplate() throws Exception {
        assertEquals(0, generate("examples/jmpp/minLength.jmpp"));
        // The template's data array appears as written in the generated Java. The 002 files hold
        // the second test, where the value 3 gives a positive document of three characters and a
        // negative one of two.
        assertTrue(read("work/minLength.java").contains("\n int[] lengths = { 1, 3 };\n"));
        assertTrue(read("out/minLength/minLength002.xsd").contains("<xsd:minLength value=\"3\"/>"));
        assertTrue(read("out/minLength/minLength002.xsd").contains("generated from: @(#)minLength.jmpp 1.1"));
        assertTrue(read("out/minLength/minLength002_p.xml").contains("<!-- Positive variant begin -->\nxxx\n"));
        assertTrue(read("out/minLength/minLength002_n.xml").contains("<!-- Negative variant begin -->\nxx\n"));
        assertTrue(read("out/minLength/minLength002_n.xml").contains("xmlns=\"http://tests/minLength002\""));
        String td = read("out/minLength/minLength001.html");
        assertTrue(td.contains("<TD> minLength001.xsd minLength001_p.xml minLength001_n.xml </TD>"));
        assertTrue(td.contains("<TD> negative document </TD><TD> a value one character short </TD>"));
        String table = read("out/minLength.html");
        assertTrue(table.contains("<a href=\"minLength/minLength001.html\"> minLength001 </a>"));
        assertTrue(table.contains("<TD> minLength of 3 characters </TD>"));
    }

    @Test
    public void translatesTextLinesAndMacros() {
        // Quotes and backslashes are escaped. @test ends at the dot and becomes (test). @f(1, ")")
        // keeps the parenthesis inside its string literal as part of the call. @(1 + 2) is wrapped
        // again as ((1 + 2)). @@ gives one @, and a lone trailing @ stays as it is.
        assertEquals("L(\"a \\\"b\\\" \\\\ \" + (test) + \".x \" + (f(1, \")\")) + \" \" + ((1 + 2)) + \" @ @\");",
                     JmppLib.translateText("a \"b\" \\ @test.x @f(1, \")\") @(1 + 2) @@ @"));
    }

    @Test
    public void sourceMethodMistakesEndMainWithAnError() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // The error messages go to System.err, so it is captured here and restored in finally even
        // when an assertion fails.
        System.setErr(new PrintStream(messages, true));
        try {
            File both = tmp.newFile("both.jmpp");
            // Declares schemaSource together with the biSchemaSource and docBody pair, which
            // brings the first expected message.
            Files.writeString(both.toPath(), "# public void makeOut() { make(\"\", 1); }\n"
                + "# public void schemaSource() {}\n# public void biSchemaSource() {}\n# public void docBody() {}\n");
            assertEquals(1, generate(both.getPath()));
            File docOnly = tmp.newFile("docOnly.jmpp");
            // docBody appears without biSchemaSource, which brings the second message; both runs
            // must return 1.
            Files.writeString(docOnly.toPath(), "# public void makeOut() { make(\"\", 1); }\n# public void docBody() {}\n");
            assertEquals(1, generate(docOnly.getPath()));
        } finally {
            System.setErr(err);
        }
        assertEquals("single schema source method should be declared in the jmpp source\n"
                     + "biSchemaSource and docBody should be used together\n", messages.toString());
    }

    @Test
    public void lastOutputFileIsWritten() throws Exception {
        File source = tmp.newFile("outputs.jmpp");
        // Lines go to the file set last, so "first" lands in a.txt and "last" in b.txt; the file
        // still open at the end must be written too.
        Files.writeString(source.toPath(), "# public void makeOut() { setOutput( \"a.txt\" );\nfirst\n"
            + "# setOutput( \"b.txt\" );\nlast\n# }\n");
        assertEquals(0, generate(source.getPath()));
        assertEquals("first\n", read("out/a.txt"));
        assertEquals("last\n", read("out/b.txt"));
    }

    @Test
    public void testGroupDoesNotKeepThePreviousGroupsTitlePurposeAndArguments() throws Exception {
        File source = tmp.newFile("groups.jmpp");
        // Group One sets a title, purpose and execute arguments and group Two sets none. Any
        // "first" in Two's output, or in the index after Two's entry, would be a value carried
        // over.
        Files.writeString(source.toPath(), "# public void makeOut() { loadDefaults(); testcreate(); method = \"public void m()\";\n"
            + "# file = \"One\"; filetitle = \"first title\"; filePurpose = \"first purpose\"; executeArgs = \"-first\";\n"
            + "# testCaseID = \"t1\"; code = \"{ return null; }\"; gen(); javaclose();\n"
            + "# file = \"Two\"; testCaseID = \"t2\"; code = \"{ return null; }\"; gen(); javaclose(); testclose(); }\n");
        String[] args = {"-w", tmp.getRoot() + "/work", "-o", tmp.getRoot() + "/out", source.getPath()};
        assertEquals(0, JmppLib.libRun(args, new JmppLibAPI()));
        assertTrue(read("out/One.java").contains("first title"));
        assertFalse(read("out/Two.java").contains("first"));
        String index = read("out/index.html");
        assertFalse(index.substring(index.indexOf("Two.java")).contains("first"));
    }

    @Test
    public void workDirectoryUnderTheOutputDirectoryExtendsIt() {
        JmppLibXMLSchema lib = new JmppLibXMLSchema();
        // With -w under -o, outputDir is expected to become the work directory itself; className
        // is the source name without its folder or extension.
        Options options = lib.parseOptions(new String[] {"-w", "cm/cfg/out/man.dir", "-o", "cm/cfg/out", "t/a.jmpp"}, JmppLib.OPTIONS);
        assertEquals("cm/cfg/out/man.dir", lib.outputDir);
        assertEquals("a", lib.className);
        assertTrue(options.isSet("w"));

        // The same instance is parsed again, so these checks also show that each call resets
        // outputDir and workJavaDir; with no options both are ".".
        lib.parseOptions(new String[] {"-w", "w/x/y", "-o", "o/p", "a.jmpp"}, JmppLib.OPTIONS);
        assertEquals("o/p", lib.outputDir);
        lib.parseOptions(new String[] {"a.jmpp"}, JmppLib.OPTIONS);
        assertEquals(".", lib.outputDir);
        assertEquals(".", lib.workJavaDir);
        try {
            lib.parseOptions(new String[] {"-o"}, JmppLib.OPTIONS);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("invalid option -o", e.getMessage());
        }
    }

    private void assertInvalid(String message, Runnable call) {
        try {
            call.run();
            // fail throws AssertionError, which the catch below does not take, so a call that
            // returns normally still fails with the expected message.
            fail(message);
        } catch (InvalidPropertyException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void propertiesAreChecked() {
        LibAPIPropertiesImpl props = new LibAPIPropertiesImpl();
        // Each value breaks one rule: a hyphen in a keyword, an empty segment in a package name, a
        // class name that starts with a digit. For the class list, the message names only the bad
        // name 1B.
        props.setProperty("test.defaultKeywords", "runtime nega-tive");
        props.setProperty("test.packagePrefix", "tests..api");
        props.setProperty("test.baseClasses", "a.1B");
        assertInvalid("property test.defaultKeywords: Invalid keyword: nega-tive", props::getDefaultKeywords);
        assertInvalid("property test.packagePrefix: Invalid package name: tests..api", props::getPackagePrefix);
        assertInvalid("property test.baseClasses: Invalid class name: 1B", props::getBaseClasses);
        // A package name with valid syntax is still rejected when it starts with java.
        props.setProperty("test.packagePrefix", "java.api");
        assertInvalid("property test.packagePrefix: Invalid package name: java.api (\"java\" name is reserved)", props::getPackagePrefix);
    }
}
