package com.sun.jmpp.lib;

import java.util.Hashtable;

/**
 *  Defines interface to property file
 */
public interface LibAPIProperties {
   /**
    *   Returns 'test.copyrightNotice' property.
    */
   String getCopyrightNotice();

   /**
    *  Returns "defaultImports" property extracted from
    *   property file.
    */
   String getDefaultImports();

   /**
    *  returns the hashtable of baseclasses with execute arguments.
    */
   Hashtable getBaseClassExecuteArgs();

   /**
    *  Returns the default keywords.
    *  Keywords are specified as space-separated sequence of words.
    *  Keywords may contain only letters and digits.
    *  @throws InvalidPropertyException if keywords contain invalid symbols
    */
   String getDefaultKeywords();

   /**
    *  Returns the default RMI keywords.
    *  Keywords are specified as space-separated sequence of words.
    *  Keywords may contain only letters and digits.
    *  @throws InvalidPropertyException if keywords contain invalid symbols
    */
   String getDefaultRmicKeywords();
   
   /**
    *  Returns a array of base classes.
    */
   Hashtable getBaseClasses();

   /**
    *  Returns the maximum file name length.
    */
   int getMaxFileNameLength();

   /**
    *  Returns the default package prefix for property file.
    *  Package prefix may consist of [sub]tokens, separated by dot
    *  each subtoken must be a valid Java identifier.
    *
    *  @throws InvalidPropertyException when prefix is a invalid java package name
    */
   String getPackagePrefix();

   /**
    *   Returns 'html.copyrightNotice' property.
    */
   String getHtmlCopyrightNotice();
}
