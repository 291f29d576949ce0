/*
 * Runs the Xjc driver end to end, with the schema compiler picked by class name through a system
 * property. It checks both steps: the compiler writes Java sources, then javac builds them unless
 * -empty_output is given. The cases cover a good schema, a schema the compiler rejects, and
 * generated sources that do not compile.
 */
package com.sun.jaxb_tck.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import xjc.XjcExample;

public class XjcTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this buffer holds only the error output of the
     * current test.
     */
    private ByteArrayOutputStream err = new ByteArrayOutputStream();

    /** A schema compiler under test whose generated source does not compile. */
    public static class BrokenTool implements SchemaCompilerTool {
        public int compile(String[] options, String jaxbPackage, File dir, PrintStream out, PrintStream err)
                throws Exception {
            // The class body is never closed, so the compile step returns 0 and the failure can
            // only come from javac.
            Files.writeString(new File(dir, "Broken.java").toPath(), "class Broken {");
            return 0;
        }
    }

    private int xjc(Class<?> tool, String... args) throws Exception {
        // The invoker picks the tool from this property, so each call can swap the compiler;
        // standard output is discarded and only err is kept.
        System.setProperty(SchemaCompilerInvoker.TOOL_PROPERTY, tool.getName());
        PrintStream out = new PrintStream(new ByteArrayOutputStream());
        return new Xjc(args).run(out, new PrintStream(err));
    }

    @Test
    public void compilesTheSchemaThenTheGeneratedSources() throws Exception {
        String dir = tmp.getRoot().getPath();
        assertEquals(0, xjc(XjcExample.DriverTool.class, "-d", dir, "-p", "gen", "examples/xjc/order.xsd"));
        assertTrue(new File(dir, "gen/Order.class").exists());
        assertTrue(new File(dir, "gen/Item.class").exists());
    }

    @Test
    public void emptyOutputRunsNoJavac() throws Exception {
        String dir = tmp.getRoot().getPath();
        assertEquals(0, xjc(XjcExample.DriverTool.class, "-empty_output", "-d", dir, "-p", "gen", "examples/xjc/order.xsd"));
        assertTrue(new File(dir, "gen/Order.java").exists());
        assertFalse(new File(dir, "gen/Order.class").exists());
    }

    @Test
    public void aRejectedSchemaStopsBeforeJavac() throws Exception {
        File schema = tmp.newFile("bad.xsd");
        Files.writeString(schema.toPath(), "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element type=\"Nope\"/></xs:schema>");
        File dir = tmp.newFolder("out");
        assertNotEquals(0, xjc(XjcExample.DriverTool.class, "-d", dir.getPath(), "-p", "gen", schema.getPath()));
        // A nonzero code, an empty output folder and no "no source files" message together show
        // that javac was not run after the rejection.
        assertEquals(0, dir.list().length);
        assertFalse(err.toString().contains("no source files"));
    }

    @Test
    public void sourcesThatDoNotCompileGiveJavacsCode() throws Exception {
        // BrokenTool ignores -p and the schema, so neither is passed; the expected 1 is the code
        // of the failed javac step.
        assertEquals(1, xjc(BrokenTool.class, "-d", tmp.getRoot().getPath()));
        assertTrue(err.toString().contains("Broken.java"));
    }
}
