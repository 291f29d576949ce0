/*
 * Data of a test; its DataType tells whether it is a resource file.
 */
package com.sun.tgxml.tjtf.api.data;

public interface Data {
    DataType getType();
}
