/*
 * Signals attributes unfit for an exclude list entry.
 */
package com.sun.tgxml.tools.elgen;

public class IncorrectAttributesException extends Exception {
    public IncorrectAttributesException(String msg) {
        super(msg);
    }
}
