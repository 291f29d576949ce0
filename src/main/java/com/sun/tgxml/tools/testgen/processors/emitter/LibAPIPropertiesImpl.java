/*
 * Supplies test generator settings by reading build properties, mostly under the "testgen" prefix,
 * and turning them into the forms the LibAPIProperties interface returns. Base class settings are
 * found by listing property names under "test.baseClass", and getBaseClassList feeds both
 * getBaseClasses and getBaseClassExecuteArgs. The package prefix and keyword getters check their
 * values and throw InvalidPropertyException when they are malformed. The class holds no fields, so
 * its methods can be called in any order.
 */
package com.sun.tgxml.tools.testgen.processors.emitter;

import com.sun.jmpp.lib.InvalidPropertyException;
import com.sun.jmpp.lib.LibAPIProperties;
import com.sun.tgxml.tjtf.tools.BuildProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/** Implements <code>LibAPIProperties</code> */

class LibAPIPropertiesImpl implements LibAPIProperties {

public LibAPIPropertiesImpl()
{
}

///////////////////////////////////////////////

/*
    Implements of LibAPIProperties methods
*/

public String
    getCopyrightNotice()
{
    return BuildProperties.getPrefixString("testgen",
            "test.copyrightNotice", "");
}

///////////////////////////////////////////////

public String
    getDefaultImports()
{
    String                      imports = "";
  String value = BuildProperties.getPrefixString("testgen",
            "test.defaultImports", "");
    // A missing or blank value yields no import lines at all.
    if (value == null || value.trim().equals(""))
        return "";

    // Each comma-separated entry is trimmed and wrapped as a statement, so "java.util.*,
    // java.io.File" becomes "import java.util.*;\nimport java.io.File;\n".
    StringTokenizer                 st = new StringTokenizer(value, new String(","));
    while (st.hasMoreTokens())
        imports += "import " + st.nextToken().trim() + ";\n";

    // Drops the newline after the last import statement.
    return imports.substring(0, imports.length() - 1);
}

///////////////////////////////////////////////

public Hashtable
    getBaseClassExecuteArgs()
{
    String                      baseClass, executeArgs;
    Hashtable                   baseClassExecuteArgs = new Hashtable();
    ArrayList                   baseClasses = getBaseClassList();

    for (Iterator i = baseClasses.iterator(); i.hasNext(); ) {
        baseClass = (String)i.next();
        // For base class "Foo" this reads "test.baseClass.Foo.executeArgs".
        executeArgs = BuildProperties.getString(
            "test.baseClass" +
            "." + baseClass.trim() +
            ".executeArgs");
        // Missing or blank arguments leave the base class out of the table.
        if (executeArgs != null && executeArgs.trim().compareTo("") != 0)
            baseClassExecuteArgs.put(baseClass, executeArgs);
    }

    return baseClassExecuteArgs;
}

///////////////////////////////////////////////

public String
    getDefaultKeywords()
{
    return getDefaultKeywordsImpl("test.defaultKeywords");
}

///////////////////////////////////////////////

public String
    getDefaultRmicKeywords()
{
    return getDefaultKeywordsImpl("test.defaultRmicKeywords");
}

///////////////////////////////////////////////

/** List of base class definitions in the property file
*/

protected ArrayList
    getBaseClassList()
{
    ArrayList                   baseClassList = new ArrayList();
    String                      prefix = "test.baseClass";
    String                      propertyName;

    // Each name is cut between the prefix's trailing dot and the suffix, so
    // "test.baseClass.Remote.className" gives "Remote". A base class with both a className and an
    // executeArgs property is added twice, but the callers store the names as Hashtable keys, so
    // the repeat just overwrites the same entry.
    for (Enumeration e = BuildProperties.propertyNames(prefix);
        e.hasMoreElements(); ) {
        propertyName = (String)e.nextElement();
        if (propertyName.endsWith(".className"))
            baseClassList.add(propertyName.substring(prefix.length() + 1,
                propertyName.lastIndexOf(".className", propertyName.length())));
        else if (propertyName.endsWith(".executeArgs"))
            baseClassList.add(propertyName.substring(prefix.length() + 1,
                propertyName.lastIndexOf(".executeArgs", propertyName.length())));
    }

    return baseClassList;
}

///////////////////////////////////////////////

public Hashtable
    getBaseClasses()
{
    ArrayList                   baseClasses = getBaseClassList();
    Hashtable                   classes = new Hashtable();
    String                      baseClass;

    for (Iterator i = baseClasses.iterator(); i.hasNext(); ) {
        baseClass = (String)i.next();
        String value = BuildProperties.getString("test.baseClass" + "." +
                            baseClass +
                            ".className");
        // Base classes defined only through executeArgs have no class name here and are skipped.
        if (value == null || value.trim().equals(""))
            continue;
        classes.put(baseClass, value);
    }

    return classes;
}

///////////////////////////////////////////////

public String
    getPackagePrefix()
{
  String pkg = BuildProperties.getPrefixString("testgen",
            "test.packagePrefix", "").trim();

    if (pkg == null)
        return "";

    // StringTokenizer below skips empty segments, so a doubled dot has to be rejected here.
    if (pkg.indexOf("..") >= 0)
        throw new InvalidPropertyException("test.packagePrefix",
            "Invalid package name: " + pkg);
    // The reserved "java" package cannot be used as a prefix for generated tests.
    if (pkg.startsWith("java."))
        throw new InvalidPropertyException("test.packagePrefix",
            "Invalid package name: " + pkg + " (\"java\" name is reserved)");

    StringTokenizer             st = new StringTokenizer(pkg, ".");
    String                      namePart;

    while (st.hasMoreTokens()) {
        namePart = st.nextToken();
        // The first character of each segment must be able to start a Java identifier and the rest
        // must be able to continue one, so "1abc" or "a-b" is rejected.
        for (int i = 0; i < namePart.length(); i++)
            if ((i == 0) ? !Character.isJavaIdentifierStart(namePart.charAt(i)) :
                !Character.isJavaIdentifierPart(namePart.charAt(i)))
                throw new InvalidPropertyException("test.packagePrefix",
                    "Invalid package name: " + namePart);
    }

    return pkg;
}

///////////////////////////////////////////////

public int
    getMaxFileNameLength()
{
    // Returns 0 when "filename.maxLength" is not set.
    return BuildProperties.getPrefixInt(
            "testgen",
            "filename.maxLength",
            0);
}


////////////////////////////////////////////////
/*
    returns the html copyright notice
*/

public String
    getHtmlCopyrightNotice()
{
    return BuildProperties.getPrefixString("testgen",
            "html.copyrightNotice", "");
}

///////////////////////////////////////////////

/**
 *  Returns the string of keywords read from the given property.
 *  Keywords are separated by spaces.
    @return string of keywords
*/

protected String
    getDefaultKeywordsImpl(String propName)
{
  String keywords = BuildProperties.getPrefixString("testgen",
            propName, "");
    StringTokenizer                 st;
    String                          keyword;

    // Null or blank settings give an empty keyword string.
    if (keywords == null)
        return "";
    if (keywords.trim().length() == 0)
        return "";

    // Keywords are split on single spaces, and every character must be a letter or digit, so "a-b"
    // throws. The original string is returned unchanged, extra spaces included.
    st = new StringTokenizer(keywords, " ");
    while (st.hasMoreTokens()) {
        keyword = st.nextToken();
        for (int i = 0; i < keyword.length(); i++)
            if (!Character.isLetterOrDigit(keyword.charAt(i)))
                throw new InvalidPropertyException(propName,
                    "Invalid keyword: " + keyword);
    }

    return keywords;
}

///////////////////////////////////////////////

protected String
    getBaseClassShortName(String fullClassName)
{
    // Keeps the text after the last dot, so "pkg.Base" gives "Base". A name with no dot gives -1 +
    // 1 = 0 and is returned whole.
    return fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
}

}
