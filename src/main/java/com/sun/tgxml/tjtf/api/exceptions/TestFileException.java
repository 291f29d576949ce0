package com.sun.tgxml.tjtf.api.exceptions;

/** A test description that cannot be processed. */
public class TestFileException extends Exception {
    public TestFileException(String msg) {
        super(msg);
    }
}
