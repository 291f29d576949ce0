/*
 * A support class given by a source name instead of inline source.
 */
package com.sun.tgxml.tjtf.api.code;

public interface ExternalSupportClass extends SupportClass {
    String getSourceName();
}
