package com.sun.tgxml.tjtf.api.attributes;

import java.util.Map;

public interface TestAttributes {
    String getTimeout();
    /** the attribute elements: names and values, read and written by IR */
    Map getAttrElems();
}
