/*
 * Package-private checked exception whose only state is the message passed to Exception.
 */
package com.sun.jmpp.lib;

class MalformedValueException extends Exception {
    public MalformedValueException(String msg) {
        super(msg);
    }
}
