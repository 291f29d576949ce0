package com.sun.tgxml.tools.testgen;

import com.sun.tgxml.tjtf.api.attributes.TestGroupAttributes;
import com.sun.tgxml.tjtf.api.tests.TestGroup;
import com.sun.tgxml.util.IR;

public class LibUtils {

/** name of the test description file of a test group: its TDFile attribute */
public static String
    getTDFile(TestGroupAttributes tga)
{
    return IR.getAttrElem("TDFile", tga);
}

public static String
    getTDFile(TestGroup tg)
{
    return getTDFile(tg.getTGAttributes());
}

}
