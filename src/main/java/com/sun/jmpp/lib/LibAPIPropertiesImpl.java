package com.sun.jmpp.lib;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

class LibAPIPropertiesImpl extends Properties implements LibAPIProperties {
  protected String propertyFileName;

  public String getPropertyFileName() {
     return propertyFileName;
  }

  protected String defaultCopyrightNotice =
      "//TODO: Your copyright notice is here";
  protected String defaultHtmlCopyrightNotice =
      "<BR>TODO: Your copyright notice is here<BR>";
  protected String defaultKeywords = "runtime positive";
  protected String predefinedBaseClasses = "com.sun.javatest.lib.MultiTest";
  protected String defaultPackagePrefix = "tests.api";
  protected String defaultImports = "java.io.PrintWriter,com.sun.javatest.Status";
  protected int maxFileNameLength = 0;

  public LibAPIPropertiesImpl() {

  }

  /**
   *  Constructor. Loads properties from the file with
   *  given name
   *  @param fileName the name of the file with
   *  properties
   *  @throws FileNotFoundException when user specifies
   *  a property file which is not found
   *  @throws IOException any other IO problem
   */
  public LibAPIPropertiesImpl(String fileName)
      throws FileNotFoundException, IOException {

      try {
         if (fileName != null && fileName.trim().compareTo("") != 0) {
            this.load(new FileInputStream(fileName));
        }
      }
      catch (FileNotFoundException e) {
         throw new FileNotFoundException("Unable to find " +
                                        fileName + " : " + e);
     }
      catch (IOException e) {
         throw new FileNotFoundException("Exception while reading the file " +
                                        fileName + " : " + e);
     }
  }

    /**
     *   Returns 'test.copyrightNotice' property.
     */
    public String getCopyrightNotice() {
        return getProperty("test.copyrightNotice", defaultCopyrightNotice);
    }

    /**
     *   Returns 'html.copyrightNotice' property.
     */
    public String getHtmlCopyrightNotice() {
        return getProperty("html.copyrightNotice",
                                       defaultHtmlCopyrightNotice);
    }
    
  /**
   *  Returns "defaultImports" property extracted from
   *   property file.
   */
  public String getDefaultImports() {
    String sImports = "";
    String propImports = getProperty("test.defaultImports",
                                     defaultImports);

    if (propImports == null || propImports.trim().equals(""))
        return "";
      
    StringTokenizer tokenizer = new StringTokenizer(
                            propImports, new String(","));
    while (tokenizer.hasMoreTokens()) {
      sImports = sImports + "import " + tokenizer.nextToken().trim() + ";\n";
    }

    return sImports.substring(0, sImports.length() - 1);
  }

  /**
   *  returns the hashtable of baseclasses with execute arguments.
   */
  public Hashtable getBaseClassExecuteArgs() {
    Hashtable executeArgs = new Hashtable();

    Enumeration baseClasses = getBaseClasses().keys();

    while (baseClasses.hasMoreElements()) {
      String bCls = (String)baseClasses.nextElement();
      String executeArg = getProperty("test.baseClass."
                                      + bCls.trim() + ".executeArgs");

      if (executeArg != null && executeArg.trim().compareTo("") != 0) {
        executeArgs.put(bCls, executeArg);
      }
    }

    return executeArgs;
  }

  /**
   *  Returns the default keywords.
   *  Keywords are specified as space-separated sequence of words.
   *  Keywords may contain only letters and digits.
   *  @throws InvalidPropertyException if keywords contain invalid symbols
   */
  public String getDefaultKeywords() {
    return getDefaultKeywordsImpl("test.defaultKeywords");
  }

  public String getDefaultRmicKeywords() {
    return getDefaultKeywordsImpl("test.defaultRmicKeywords");
  }

  private String getDefaultKeywordsImpl(String propName) {
    String propDefaultKeywords = getProperty(propName, defaultKeywords);

    if (propDefaultKeywords == null)
        return "";

    StringTokenizer tokenizer = new StringTokenizer(propDefaultKeywords, " ");

    while (tokenizer.hasMoreTokens()) {
      String keyword = tokenizer.nextToken();

      for (int i = 0; i < keyword.length(); i++) {
        if (! Character.isLetterOrDigit(keyword.charAt(i)))
            throw new InvalidPropertyException(propName,
                "Invalid keyword: " + keyword);
      }
    }

    return propDefaultKeywords;
  }

  /**
   *  Returns a array of base classes together with their
   *  mnemonics.
   */
  public Hashtable getBaseClasses() {
    Hashtable baseClasses = new Hashtable();

    String baseClassMnemonic = "";
    String baseClassName     = "";
    String sShortClsName;
    String sBaseClassesProp = getProperty("test.baseClasses");
    String sClassesNames = predefinedBaseClasses
        + (sBaseClassesProp == null ? "" : "," + sBaseClassesProp);
    StringTokenizer tokenizer = new StringTokenizer(sClassesNames, new String(","));
    while (tokenizer.hasMoreTokens()) {
      baseClassName = tokenizer.nextToken().trim();

      StringTokenizer clsPartsTokenizer = new StringTokenizer(baseClassName, ".");
      while (clsPartsTokenizer.hasMoreTokens()) {
        String sClsNamePart = clsPartsTokenizer.nextToken();
        for (int i = 0; i < sClsNamePart.length(); i++) {
          if (! ((i == 0) ? Character.isJavaIdentifierStart(sClsNamePart.charAt(i)) :
                  Character.isJavaIdentifierPart(sClsNamePart.charAt(i))))
              throw new InvalidPropertyException("test.baseClasses",
                  "Invalid class name: " + sClsNamePart);
        }
      }

      sShortClsName = getBaseClassShortName(baseClassName);
      baseClasses.put(sShortClsName, baseClassName);
    }

    return baseClasses;
  }

  /**
   *  Returns the default package prefix for property file.
   *  Package prefix may consist of [sub]tokens, separated by dot
   *  each subtoken must be a valid Java identifier.
   *
   *  @throws InvalidPropertyException when prefix is a invalid java package name
   */
   public String getPackagePrefix() {

      String packagePrefix = (getProperty("test.packagePrefix",
                                    defaultPackagePrefix)).trim();

      if (packagePrefix == null) return "";

      if (packagePrefix.indexOf("..") >= 0) {
          throw new InvalidPropertyException("test.packagePrefix",
              "Invalid package name: " + packagePrefix);
      }

      if (packagePrefix.startsWith("java.")) {
          throw new InvalidPropertyException("test.packagePrefix",
              "Invalid package name: " + packagePrefix +
              " (" + "\"java\" name is reserved)");
      }

      StringTokenizer tokenizer = new StringTokenizer(packagePrefix, ".");

      while (tokenizer.hasMoreTokens()) {
        String sClsNamePart = tokenizer.nextToken();
        for (int i = 0; i < sClsNamePart.length(); i++) {
          if (! ((i == 0) ? Character.isJavaIdentifierStart(sClsNamePart.charAt(i)) :
                  Character.isJavaIdentifierPart(sClsNamePart.charAt(i))))
              throw new InvalidPropertyException("test.packagePrefix",
                  "Invalid package name: " + sClsNamePart);
        }
      }

      return packagePrefix;
   }

   /**
    *  Returns the maximum file name length.
    */
   public int getMaxFileNameLength() {
      String propFileNameLen = getProperty("filename.maxLength",
                                           String.valueOf(maxFileNameLength));
      int nFileNameLen = 0;
      propFileNameLen = propFileNameLen.trim();

      try {
         nFileNameLen = Integer.valueOf(propFileNameLen).intValue();
      }
      catch (NumberFormatException e) {
         //bad length, return 0
      }

      return nFileNameLen;
   }

   /**
    *  transforms classname to a shortString
    *  wants to be somewhere in the Utils library
    */
    private String getBaseClassShortName(String className) {
      return className.substring(className.lastIndexOf(".") + 1);
    }
}
