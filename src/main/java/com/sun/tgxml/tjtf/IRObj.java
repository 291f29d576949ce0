package com.sun.tgxml.tjtf;

/** An object of the test description that the host hands to a generator. */
public interface IRObj {
}
