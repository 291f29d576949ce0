package com.sun.tgxml.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MiscUtils {

/** a file with no NUL byte in its first 8K */
public static boolean
    isTextFile(File file)
{
    try (InputStream in = new FileInputStream(file)) {
        byte[] head = in.readNBytes(8192);
        for (int i = 0; i < head.length; i++)
            if (head[i] == 0)
                return false;
        return true;
    } catch (IOException e) {
        return false;
    }
}

}
