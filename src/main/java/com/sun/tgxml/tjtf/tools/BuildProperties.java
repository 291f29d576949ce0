package com.sun.tgxml.tjtf.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The build properties: the properties file that the system property
 * build.properties names, when it is set, then the System properties.
 */
public class BuildProperties {

public static final String FILE_PROPERTY = "build.properties";

/** the properties file last read, and its name */
private static Properties fileProps = new Properties();
private static String fileName;

/** the file's properties over the System properties; the file is read once for each name */
protected static synchronized Properties
    load()
{
    Properties props = new Properties(System.getProperties());
    String name = System.getProperty(FILE_PROPERTY);
    if (name != null && !name.equals(fileName)) {
        Properties file = new Properties();
        try (InputStream in = new FileInputStream(name)) {
            file.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + name, e);
        }
        fileProps = file;
        fileName = name;
    }
    if (name != null)
        props.putAll(fileProps);
    return props;
}

public static String
    getString(String name)
{
    return load().getProperty(name);
}

/** prefix.name, else name, else def */
public static String
    getPrefixString(String prefix, String name, String def)
{
    Properties props = load();
    String value = (prefix == null) ? null : props.getProperty(prefix + "." + name);
    if (value == null)
        value = props.getProperty(name, def);
    return value;
}

public static int
    getPrefixInt(String prefix, String name, int def)
{
    String value = getPrefixString(prefix, name, null);
    try {
        return (value == null) ? def : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
        return def;
    }
}

/** names of the properties that start with prefix */
public static Enumeration
    propertyNames(String prefix)
{
    Vector names = new Vector();
    for (String name : load().stringPropertyNames())
        if (name.startsWith(prefix))
            names.add(name);
    return names.elements();
}

}
