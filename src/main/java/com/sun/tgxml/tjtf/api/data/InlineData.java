package com.sun.tgxml.tjtf.api.data;

/** Data written in the test description, written to the file of its target name. */
public interface InlineData extends Data {
    String getTargetName();
    String getContent();
}
