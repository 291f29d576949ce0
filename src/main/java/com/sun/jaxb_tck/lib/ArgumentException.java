/*
 * Signals an unusable argument or tool setting met while an invoker processes its arguments.
 */
package com.sun.jaxb_tck.lib;

public class ArgumentException extends Exception {
    public ArgumentException(String message) {
        super(message);
    }
}
