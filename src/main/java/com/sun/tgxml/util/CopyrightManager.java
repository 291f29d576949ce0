package com.sun.tgxml.util;

import com.sun.tgxml.tjtf.tools.BuildProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Copyright notices: the template of each kind is the build property
 * copyright.&lt;kind&gt;, where %NAME% stands for the value of the macro NAME.
 */
public class CopyrightManager {

public interface Constants {
    String COPYRIGHT_PREFIX = "copyright.";
    String COPYRIGHT_MACRO = "COPYRIGHT";
}

public static class Fault extends Exception {
    public Fault(String msg) {
        super(msg);
    }
}

/**
 * @return the notice of the kind with the macros replaced, null when no template is set
 * @throws Fault when the template names a macro that has no value
 */
public static String
    getCopyright(String kind, String[][] macros) throws Fault
{
    String text = BuildProperties.getString(Constants.COPYRIGHT_PREFIX + kind);
    if (text == null)
        return null;
    for (int i = 0; i < macros.length; i++) {
        String macro = "%" + macros[i][0] + "%";
        if (text.indexOf(macro) >= 0 && macros[i][1] == null)
            throw new Fault("no value for " + macro + " in the copyright template " + kind);
        if (macros[i][1] != null)
            text = text.replace(macro, macros[i][1]);
    }
    return text;
}

public static String
    getCopyright(String kind, String scInfo, String fileName) throws Fault
{
    return getCopyright(kind, new String[][] {{"SC_INFO", scInfo}, {"FILE_NAME", fileName}});
}

/** copies a text file, with %COPYRIGHT% replaced by the "text" copyright notice */
public static void
    updateCopyright(File target, File source) throws IOException
{
    String text = Files.readString(source.toPath());
    String notice = null;
    try {
        notice = getCopyright("text", new String[][] {{"FILE_NAME", target.getName()}});
    } catch (Fault e) {
        errorSkipCRN(e.getMessage(), target.getPath());
    }
    if (notice != null)
        text = text.replace("%" + Constants.COPYRIGHT_MACRO + "%", notice);
    target.getAbsoluteFile().getParentFile().mkdirs();
    Files.writeString(target.toPath(), text);
}

public static void
    logCrnOk(String fileName)
{
    System.out.println("copyright notice: " + fileName);
}

public static void
    errorSkipCRN(String msg, String fileName)
{
    System.err.println("copyright notice skipped for " + fileName + ": " + msg);
}

}
