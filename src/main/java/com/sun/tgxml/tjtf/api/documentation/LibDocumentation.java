/*
 * Title, description and authors of a library; the authors here are one String.
 */
package com.sun.tgxml.tjtf.api.documentation;

public interface LibDocumentation {
    String getTitle();
    String getDescription();
    String getAuthors();
}
