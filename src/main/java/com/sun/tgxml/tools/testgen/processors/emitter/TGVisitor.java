/*
 * Gathers the whitespace-separated words of one attribute, first from the test group and then from
 * each of its test cases, and keeps only the first occurrence of each word, in order.
 */
package com.sun.tgxml.tools.testgen.processors.emitter;

import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;
import com.sun.tgxml.util.IR;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Visits a test group and its test cases for the words of their context
 * and executeArgs attributes, each word once.
 */
class TGVisitor {

protected TestGroup tg;

TGVisitor(TestGroup tg) {
    this.tg = tg;
}

public String getContext() {
    return collect("context");
}

public String getExecuteArgs() {
    return collect("executeArgs");
}

protected String
    collect(String attr)
{
    LinkedHashSet words = new LinkedHashSet();
    add(words, IR.getAttrElem(attr, tg));
    if (tg.getTestCases() != null)
        for (Iterator i = tg.getTestCases().iterator(); i.hasNext(); )
            add(words, IR.getAttrElem(attr, (TestCase)i.next()));
    // A group value "a b" and a case value "b c" give "a b c". Null means no words were found
    // anywhere.
    return words.isEmpty() ? null : String.join(" ", words);
}

protected void
    add(LinkedHashSet words, String value)
{
    // Trimming first keeps split from giving a leading empty word. An all-blank value still splits
    // to one empty string, which the length check drops.
    if (value != null)
        for (String word : value.trim().split("\\s+"))
            if (word.length() > 0)
                words.add(word);
}

}
