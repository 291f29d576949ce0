package com.sun.tgxml.tjtf.api.data;

public interface DataType {
    /** the data is a resource file of the test */
    boolean isResource();
}
