/*
 * Data given by a source name rather than by inline content.
 */
package com.sun.tgxml.tjtf.api.data;

public interface ExternalData extends Data {
    String getSourceName();
}
