/*
 * Static helpers that read and write string attribute values by name in the attribute maps of test
 * groups and test cases, and list the IDs of a group's inline libraries.
 */
package com.sun.tgxml.util;

import com.sun.tgxml.tjtf.api.attributes.TestAttributes;
import com.sun.tgxml.tjtf.api.tests.InlineLibrary;
import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;

import java.util.ArrayList;
import java.util.Iterator;

/** Reads and writes the attribute elements of test groups and test cases. */
public class IR {

public static String
    getAttrElem(String name, TestAttributes attrs)
{
    // Missing attributes, or a missing name, give null. A stored value that is not a String makes
    // the cast throw.
    return (attrs == null) ? null : (String)attrs.getAttrElems().get(name);
}

public static String
    getAttrElem(String name, TestGroup tg)
{
    return getAttrElem(name, tg.getTGAttributes());
}

public static String
    getAttrElem(String name, TestCase tc)
{
    return getAttrElem(name, tc.getTCAttributes());
}

public static void
    setAttrElem(TestGroup tg, String name, String value)
{
    // Unlike the getters, this does not check for null: a group without attributes throws
    // NullPointerException.
    tg.getTGAttributes().getAttrElems().put(name, value);
}

public static void
    setAttrElem(TestCase tc, String name, String value)
{
    tc.getTCAttributes().getAttrElems().put(name, value);
}

/** IDs of the inline libraries of a test group */
public static ArrayList
    getInlineLibrariesIDs(TestGroup tg)
{
    ArrayList ids = new ArrayList();
    if (tg.getLibraries() != null)
        for (Iterator i = tg.getLibraries().iterator(); i.hasNext(); ) {
            Object lib = i.next();
            // Only InlineLibrary items add an ID and other libraries are skipped. A group with no
            // libraries gives an empty list, not null.
            if (lib instanceof InlineLibrary)
                ids.add(((InlineLibrary)lib).getID());
        }
    return ids;
}

}
