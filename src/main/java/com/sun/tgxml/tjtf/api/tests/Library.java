/*
 * A library in the IR, identified by its ID; InlineLibrary adds its code.
 */
package com.sun.tgxml.tjtf.api.tests;

import com.sun.tgxml.tjtf.IRObj;

public interface Library extends IRObj {
    String getID();
}
