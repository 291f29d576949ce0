package com.sun.tgxml.tjtf.tools;

/** The host's shell, handed to a generator. */
public interface Shell {
}
