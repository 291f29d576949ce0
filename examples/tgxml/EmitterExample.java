/*
 * Builds a test group for String.substring(int) in memory out of dynamic proxies and passes it to
 * MultiTestWriter.generate, then prints the names found in the output directory. ir turns a flat
 * list of alternating method names and values into an object of an interface. testGroup nests such
 * objects into documentation, attributes and three test cases. main installs an exclude list
 * collector whose addEntry methods print the TestDescriptionURL attribute of each group or case
 * they receive.
 */
package tgxml;

import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.attributes.TestCaseAttributes;
import com.sun.tgxml.tjtf.api.attributes.TestGroupAttributes;
import com.sun.tgxml.tjtf.api.code.TestCode;
import com.sun.tgxml.tjtf.api.documentation.ExpectedResultException;
import com.sun.tgxml.tjtf.api.documentation.ExpectedResultValue;
import com.sun.tgxml.tjtf.api.documentation.InlineAssertion;
import com.sun.tgxml.tjtf.api.documentation.Input;
import com.sun.tgxml.tjtf.api.documentation.TestCaseDocumentation;
import com.sun.tgxml.tjtf.api.documentation.TestCaseSpec;
import com.sun.tgxml.tjtf.api.documentation.TestGroupDocumentation;
import com.sun.tgxml.tjtf.api.documentation.TestTechnique;
import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;
import com.sun.tgxml.tools.elgen.ExcludeListCollector;
import com.sun.tgxml.tools.testgen.processors.emitter.MultiTestWriter;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The testgen tool's part: one test group of String.substring with test cases of
 * techniques 0, 1 and 2, handed to MultiTestWriter with a collector that prints each entry.
 */
public class EmitterExample {

    /** An object of the given interface whose methods return the values named after them. */
    public static <T> T ir(Class<T> type, Object... namesAndValues) {
        Map<Object, Object> values = new HashMap<>();
        // Entries are read two at a time: the even index is the method name and the odd index is
        // its value. An odd count throws ArrayIndexOutOfBoundsException when the last name is
        // reached.
        for (int i = 0; i < namesAndValues.length; i += 2)
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        // Methods declared by Object, such as equals, hashCode and toString, go to the values map
        // itself. Any other method returns the value stored under its name. If no value is stored,
        // a boolean method returns false, because returning null for a primitive would throw
        // NullPointerException; every other method returns null. Example: ir(TestTechnique.class,
        // "isBoundary", true).isEqClass() gives false.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) ->
            m.getDeclaringClass() == Object.class ? m.invoke(values, args)
                : values.getOrDefault(m.getName(), m.getReturnType() == boolean.class ? false : null)));
    }

    /**
     * Copies the items into an ArrayList, because the interface getters are typed ArrayList and
     * Arrays.asList alone returns a fixed-size List that is not one.
     */
    public static ArrayList<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * A case with one spec, the given test source and an empty attribute map; getters not named
     * here, such as getCodeSet, return null.
     */
    static TestCase testCase(String id, TestCaseSpec spec, String code) {
        return ir(TestCase.class, "getID", id,
            "getTCAttributes", ir(TestCaseAttributes.class, "getAttrElems", new HashMap<>()),
            "getTCDocumentation", ir(TestCaseDocumentation.class, "getTestCaseSpecs", list(spec)),
            "getTestCode", ir(TestCode.class, "getSource", code));
    }

    /** The test group, written into outputDir. */
    public static TestGroup testGroup(String outputDir) {
        // The member signature shared by the specs of all three cases.
        String sig = "public String substring(int beginIndex)";
        // These are the group's attribute elements: the source path, the output directory and the
        // TDFile name "substring" that LibUtils.getTDFile reads.
        Map<String, String> attrs = new HashMap<>();
        attrs.put("SourcePath", "examples/tgxml/SubstringTests.xml");
        attrs.put("OutputDir", outputDir);
        attrs.put("TDFile", "substring");
        // Case 0001 has no technique and carries an inline assertion. Case 0002 is an equivalence
        // class with beginIndex 0. Case 0003 is a boundary case with length() + 1: "tck" has
        // length 3, so it calls substring(4) and expects StringIndexOutOfBoundsException.
        return ir(TestGroup.class, "getID", "SubstringTests",
            "getTGDocumentation", ir(TestGroupDocumentation.class, "getTitle", "String.substring(int) tests",
                "getTestedClass", "String", "getTestedPackage", "java.lang", "getAuthors", list("TCK team")),
            "getTGAttributes", ir(TestGroupAttributes.class, "getAttrElems", attrs,
                "getKeywords", list("api"), "getSelectIfs", list(), "getRemotes", list()),
            "getTestCases", list(
                testCase("Substring0001", ir(TestCaseSpec.class, "getMemberSig", sig,
                        "getAssertions", list(ir(InlineAssertion.class, "getValue", "Returns the tail of the string from beginIndex.")),
                        "getExpectedResultValue", ir(ExpectedResultValue.class, "getValue", "\"ness\"")),
                    "return \"harness\".substring(3).equals(\"ness\") ? Status.passed(\"OK\") : Status.failed(\"wrong tail\");\n"),
                testCase("Substring0002", ir(TestCaseSpec.class, "getMemberSig", sig,
                        "getTestTechnique", ir(TestTechnique.class, "isEqClass", true),
                        "getInputs", list(ir(Input.class, "getName", "beginIndex", "getValue", "0")),
                        "getExpectedResultValue", ir(ExpectedResultValue.class, "getValue", "the same string")),
                    "return \"tck\".substring(0).equals(\"tck\") ? Status.passed(\"OK\") : Status.failed(\"not the same\");\n"),
                testCase("Substring0003", ir(TestCaseSpec.class, "getMemberSig", sig,
                        "getTestTechnique", ir(TestTechnique.class, "isBoundary", true),
                        "getInputs", list(ir(Input.class, "getName", "beginIndex", "getValue", "length() + 1")),
                        "getExpectedResultExceptions", list(ir(ExpectedResultException.class, "getException", "StringIndexOutOfBoundsException"))),
                    "try {\n    \"tck\".substring(4);\n    return Status.failed(\"no exception\");\n"
                    + "} catch (StringIndexOutOfBoundsException e) {\n    return Status.passed(\"OK\");\n}\n")));
    }

    public static void main(String[] args) throws Exception {
        String outputDir = "target/tgxml-example";
        MultiTestWriter writer = new MultiTestWriter();
        // A missing TestDescriptionURL attribute makes get return null, which prints as "null".
        writer.setExcludeListCollector(new ExcludeListCollector() {
            public void addEntry(TestGroup tg) {
                System.out.println("test group " + tg.getID() + ": " + tg.getTGAttributes().getAttrElems().get("TestDescriptionURL"));
            }
            public void addEntry(TestCase tc) {
                System.out.println("test case " + tc.getID() + ": " + tc.getTCAttributes().getAttrElems().get("TestDescriptionURL"));
            }
        });
        writer.generate(new IRObj[] {testGroup(outputDir)});
        // File.list returns null when outputDir does not exist, and the loop then throws
        // NullPointerException.
        for (String name : new File(outputDir).list())
            System.out.println("wrote " + outputDir + "/" + name);
    }
}
