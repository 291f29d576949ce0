/*
 * Signals a command-line argument that cannot be parsed.
 */
package com.sun.tgxml.tjtf.tools.options;

public class ParseArgumentException extends Exception {
    public ParseArgumentException(String msg) {
        super(msg);
    }
}
