/*
 * Checks how Method parses a member declaration given with its class name. It checks the kind that
 * toString reports, the signature built from the parameter types, and the list of parameter names.
 */
package com.sun.jmpp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import org.junit.Test;

public class MethodTest {

    @Test
    public void parsesConstructorsGenericMethodsAndFields() throws Exception {
        // The name matches the class name String, so this is a constructor; the signature keeps
        // only the types, joined by commas with no spaces.
        Method ctor = new Method("public String(char[] value, int offset)", "String");
        assertEquals("constructor", ctor.toString());
        assertEquals("String(char[],int)", ctor.getSignature());
        assertEquals(Arrays.asList("value", "offset"), ctor.getMethodParamsNames());

        Method generic = new Method("public void putAll(Map&lt;String, Integer&gt; map, int n)", "String");
        assertEquals("method", generic.toString());
        // Commas inside the HTML-escaped generic brackets do not split parameters, and the text
        // between the brackets keeps its space.
        assertEquals("putAll(Map&lt;String, Integer&gt;,int)", generic.getSignature());
        assertEquals(Arrays.asList("map", "n"), generic.getMethodParamsNames());

        Method twoGeneric = new Method("public void zip(List&lt;String&gt; keys, Map&lt;String, List&lt;Integer&gt;&gt; map)", "String");
        assertEquals("zip(List&lt;String&gt;,Map&lt;String, List&lt;Integer&gt;&gt;)", twoGeneric.getSignature());
        assertEquals(Arrays.asList("keys", "map"), twoGeneric.getMethodParamsNames());

        // There are no parentheses, so this is a field: the signature is just the name and the
        // parameter names are null.
        Method field = new Method("public static final int MAX_VALUE", "Integer");
        assertEquals("field", field.toString());
        assertEquals("MAX_VALUE", field.getSignature());
        assertNull(field.getMethodParamsNames());
    }
}
