package com.sun.tgxml.tjtf.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The messages of the generators, from the bundle com.sun.tgxml.tjtf.resources.LibRes */
public class LibResHandler {

private static final ResourceBundle bundle = ResourceBundle.getBundle("com.sun.tgxml.tjtf.resources.LibRes");

public static String
    getResStr(String key, Object... args)
{
    return MessageFormat.format(bundle.getString(key), args);
}

}
