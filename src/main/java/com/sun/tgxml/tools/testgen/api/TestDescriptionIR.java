package com.sun.tgxml.tools.testgen.api;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JavaTest test description of one test: its entries in the order
 * they were put, rendered as the HTML test-description table.
 */
public class TestDescriptionIR {

protected LinkedHashMap entries = new LinkedHashMap();

/** puts an entry; null or blank values are left out */
public void
    put(String name, String value)
{
    if (value != null && value.trim().length() > 0)
        entries.put(name, value.trim());
}

public String
    get(String name)
{
    return (String)entries.get(name);
}

public String
    toString()
{
    StringBuffer buf = new StringBuffer("<TABLE BORDER=\"1\" CLASS=\"TestDescription\">\n");
    for (Iterator i = entries.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry)i.next();
        buf.append("<TR>\n    <TD SCOPE=\"row\"> <B>" + entry.getKey() + "</B> </TD>\n    <TD> "
            + entry.getValue() + " </TD>\n</TR>\n");
    }
    return buf.append("</TABLE>").toString();
}

}
