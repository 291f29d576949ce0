/*
 * Gathers a test group's attributes whose names start with "td." into an insertion-ordered map
 * keyed by the name minus that prefix, and later copies them into a test description. Without a
 * call to clear, entries from earlier groups stay in the map and are copied too.
 */
package com.sun.tgxml.tools.testgen.processors.emitter;

import com.sun.tgxml.tjtf.api.tests.TestGroup;
import com.sun.tgxml.tools.testgen.api.TestDescriptionIR;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the further test description entries of a test item: its
 * attributes named td.&lt;entry&gt;.
 */
public class TDEntriesCollector {

public static final String PREFIX = "td.";

protected LinkedHashMap entries = new LinkedHashMap();

public void
    processTestItem(TestGroup tg)
{
    if (tg.getTGAttributes() == null)
        return;
    for (Iterator i = tg.getTGAttributes().getAttrElems().entrySet().iterator(); i.hasNext(); ) {
        Map.Entry attr = (Map.Entry)i.next();
        String name = (String)attr.getKey();
        // For example, "td.keywords" is stored under "keywords". A later attribute with the same
        // stripped name replaces the earlier value.
        if (name.startsWith(PREFIX))
            entries.put(name.substring(PREFIX.length()), attr.getValue());
    }
}

public void
    putIntoTD(TestDescriptionIR tdIR)
{
    for (Iterator i = entries.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry)i.next();
        // Each collected value must be a String, or this cast throws ClassCastException.
        tdIR.put((String)entry.getKey(), (String)entry.getValue());
    }
}

public void
    clear()
{
    entries.clear();
}

}
