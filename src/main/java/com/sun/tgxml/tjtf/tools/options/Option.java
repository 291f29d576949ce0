package com.sun.tgxml.tjtf.tools.options;

/** An option of the host's command line. */
public interface Option {
}
