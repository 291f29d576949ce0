/*
 * Turns test suites and test groups into generated Java test sources and HTML description pages,
 * using the JmppLibAPI superclass for output. generate splits the input by test description file,
 * loads each part into an IRContainer and hands it to a fresh instance of the same runtime class,
 * which runs makeOut, then makeTest, then processTestSuite and then processTestGroup for each
 * group. Group and case processing pour attributes, documentation and code into inherited fields,
 * and gen writes the output once per test case. Every processed group and case is also reported to
 * the exclude list collector, which must be set before generation.
 */
package com.sun.tgxml.tools.testgen.processors.emitter;

import com.sun.jmpp.lib.JmppLibAPI;
import com.sun.jmpp.lib.LibAPIException;
import com.sun.jmpp.lib.LibAPIProperties;
import com.sun.tgxml.tjtf.IRObj;
import com.sun.tgxml.tjtf.api.attributes.TestAttributes;
import com.sun.tgxml.tjtf.api.attributes.TestCaseAttributes;
import com.sun.tgxml.tjtf.api.attributes.TestGroupAttributes;
import com.sun.tgxml.tjtf.api.code.CodeSet;
import com.sun.tgxml.tjtf.api.code.ExternalSupportClass;
import com.sun.tgxml.tjtf.api.code.InlineSupportClass;
import com.sun.tgxml.tjtf.api.code.SupportClass;
import com.sun.tgxml.tjtf.api.code.SupportCode;
import com.sun.tgxml.tjtf.api.code.TestCode;
import com.sun.tgxml.tjtf.api.data.Data;
import com.sun.tgxml.tjtf.api.data.ExternalData;
import com.sun.tgxml.tjtf.api.data.InlineData;
import com.sun.tgxml.tjtf.api.documentation.Assertion;
import com.sun.tgxml.tjtf.api.documentation.ExpectedResultException;
import com.sun.tgxml.tjtf.api.documentation.ExpectedResultSideEffect;
import com.sun.tgxml.tjtf.api.documentation.ExpectedResultValue;
import com.sun.tgxml.tjtf.api.documentation.InlineAssertion;
import com.sun.tgxml.tjtf.api.documentation.Input;
import com.sun.tgxml.tjtf.api.documentation.LibDocumentation;
import com.sun.tgxml.tjtf.api.documentation.TestCaseDocumentation;
import com.sun.tgxml.tjtf.api.documentation.TestCaseSpec;
import com.sun.tgxml.tjtf.api.documentation.TestGroupDocumentation;
import com.sun.tgxml.tjtf.api.documentation.TestTechnique;
import com.sun.tgxml.tjtf.api.exceptions.TestFileException;
import com.sun.tgxml.tjtf.api.tests.InlineLibrary;
import com.sun.tgxml.tjtf.api.tests.Library;
import com.sun.tgxml.tjtf.api.tests.TestCase;
import com.sun.tgxml.tjtf.api.tests.TestGroup;
import com.sun.tgxml.tjtf.resources.LibResHandler;
import com.sun.tgxml.tjtf.tools.BuildProperties;
import com.sun.tgxml.tjtf.tools.Shell;
import com.sun.tgxml.tjtf.tools.options.Option;
import com.sun.tgxml.tjtf.tools.options.ParseArgumentException;
import com.sun.tgxml.tools.elgen.ExcludeListCollector;
import com.sun.tgxml.tools.elgen.IncorrectAttributesException;
import com.sun.tgxml.tools.indexgen.api.TestSuite;
import com.sun.tgxml.tools.indexgen.api.impl.TestSuiteImpl;
import com.sun.tgxml.tools.testgen.LibUtils;
import com.sun.tgxml.tools.testgen.api.TestDescriptionIR;
import com.sun.tgxml.tools.testgen.api.source.java.Comment;
import com.sun.tgxml.util.CopyrightManager;
import com.sun.tgxml.util.IR;
import com.sun.tgxml.util.MiscUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * <h2><center>JavaTest Library: MultiTestWriter -- Supporting class to generate
 * some Files (.html, .java) for Tests based on xml description files</center></h2>
 *
 */
public class MultiTestWriter extends JmppLibAPI
    implements Generator, CopyrightManager.Constants, EmitterManager.HtmlConflictModeInsert{

/**
 * The part currently being generated. generate rebuilds it on this instance for every part, and
 * the fresh writer receives it as the argument to makeOut.
 */
protected IRContainer container;
protected  Shell m_shell;
  /**
   * Receives every generated group and case in fireGenerationEvent. That method dereferences it,
   * so it must be set before generate runs.
   */
  protected ExcludeListCollector m_elCollector;
  protected Properties m_properties;
public void setExcludeListCollector(ExcludeListCollector elCollector){
    m_elCollector = elCollector;
}
    public void setProperties(Properties p){
         m_properties = p;
    }

    public Shell getShell() throws TestFileException{
       return m_shell;
   }
   public void setShell(Shell sh){
       m_shell = sh;
   }

/**
 * Runs one fresh writer per part so that the fields filled during generation (authors, keywords,
 * includes, timeouts) start empty for each test description file. The writer is created
 * reflectively from getClass(), so subclasses get an instance of their own type and need an
 * accessible no-argument constructor. Instantiation failures are rethrown as TestFileException.
 */
public void generate(IRObj[] objs) throws TestFileException {
    Enumeration parts = splitByTDFile(objs);
    while (parts.hasMoreElements()) {
        IRObj[] partObjs = (IRObj[])parts.nextElement();
        MultiTestWriter out;
        // The container is filled before the copy is created. Inconsistent parts (mixed tested
        // classes or packages, several suites, no groups) therefore fail before any output is
        // started.
        container = new IRContainer();
        container.init(partObjs);
        try {
            out = (MultiTestWriter)getClass().newInstance();
        } catch(IllegalAccessException e) {
            throw new TestFileException(
                "Can not instantiate copy of MultiTestWriter: " + e);
        } catch(InstantiationException e) {
            throw new TestFileException(
                "Can not instantiate copy of MultiTestWriter: " + e);
        } catch(ExceptionInInitializerError e) {
            throw new TestFileException(
                "Can not instantiate copy of MultiTestWriter: " + e);
        }
        out.setExcludeListCollector(m_elCollector);
        out.setProperties(m_properties);
        // setConflictFiles merges into the copy's own set, so later changes to this instance's set
        // do not reach copies that already exist.
        out.setConflictFiles(conflictFiles);
        // Hook for subclasses: here setOriginal does nothing.
        out.setOriginal(this);
        out.makeOut(container);
    }
}

/**
 * processTestSuite must come first because it calls testcreate and records the tested package and
 * class that detectImports later needs. Each group's Java source is then closed inside
 * processTestGroup before its inline support classes and data are written.
 */
public void  makeTest(IRContainer cont) throws TestFileException {
    TestGroup tg;
    processTestSuite(cont.getTestSuite(), cont.getTestedClass(), cont.getTestedPackage());
    while (cont.hasMoreTestGroups()) {
        tg = cont.getTestGroup();
        processTestGroup(tg, cont.getOutputDir());
        processInlineClassAndData(tg, cont);
    }
}/*makeTest()*/

    public void makeOut (IRContainer container) throws TestFileException {

    setOutputDir(container.getOutputDir());

    String property;
    if( null != m_properties) {
      property = m_properties.getProperty("copyrightLink");
      if( null != property) {
          if(property.startsWith(".." + File.separator) ) {
              property = property.substring(2 + File.separator.length() );
          }
          // This is a JVM-wide system property, so the value remains set for every later part and
          // writer.
          System.setProperty("jmpp.tck.copyright",property);
      }
    }
    loadDefaults();
    outBuffer = new StringBuffer();
    makeTest(container);
    testclose();
    outBuffer = null;
}


/**
 * The fileName argument is not used. currentFileName is kept because getJavaCopyrightBlock builds
 * the path of non-head Java files from it.
 */
protected void setOutput(String outName, String ext, String fileName) {
    super.setOutput(outName);
    currentFileName = outName + "." + ext;
}


/**
 * Wraps a single IR object in a one-element array so that it takes the same splitting path as a
 * batch.
 */
public void generate(IRObj ir) throws TestFileException {
    IRObj[] array = new IRObj[1];
    array[0] = ir;
    generate(array);
}/*generate()*/

/**
 * Groups test groups by their test description file path, using "index" when there is none. A
 * suite joins the part whose path equals the suite's ID, and a suite whose ID matches no path is
 * left out. Example: groups A and B with file "foo" and C with none give the parts "foo" = [A, B]
 * and "index" = [C], and a suite with ID "foo" is appended to the first. Parts come out in
 * Hashtable key order, not input order.
 */
protected Enumeration splitByTDFile(IRObj[] array) throws TestFileException {
    Hashtable parts = new Hashtable();
    HashMap suites = new HashMap();
    for (int i = 0; i < array.length; ++i) {
        if (array[i] instanceof TestSuite) {
            TestSuite suite = (TestSuite)array[i];
            suites.put(suite.getID(), suite);
        } else if (array[i] instanceof TestGroup) {
            String path = LibUtils.getTDFile((TestGroup)array[i]);
            if (path == null) path = "index";
            if (parts.containsKey(path)) {
                ((Vector)parts.get(path)).add(array[i]);
            } else {
                Vector objs = new Vector();
                objs.add(array[i]);
                parts.put(path, objs);
            }
        } else {
            // Only TestSuite and TestGroup objects are accepted. Anything else stops the whole
            // run.
            throw new TestFileException(LibResHandler.getResStr("testgen.error.unknownIR",
                                                                array[i].toString()));
        }
    }
    Vector partsVector = new Vector(parts.size());
    for (Enumeration e = parts.keys(); e.hasMoreElements(); ) {
        String path = (String)e.nextElement();
        Vector partObjs = (Vector)parts.get(path);
        TestSuite suite = (TestSuite)suites.get(path);
        if (suite != null) {
            partObjs.add(suite);
        }
        partsVector.add(partObjs.toArray(new IRObj[0]));
    }
    return partsVector.elements();
}

/**
 * Overrides the method from superclass to provide name for TestclassDescription entry of each test in the framework
 **/
protected String getTestDescriptionName(){
//if the TestDescriptionPath relative to the current directory was stored, then use it
    return (relativeTDName==null) ?  inName : relativeTDName;
}//getTestDescriptionName()

protected String getCopyrights(){
  if (copyright == null) return super.getCopyrights();
  return copyright;
}

protected String copyright = null;

protected void processTestGroup (TestGroup tg, String outputDir) throws TestFileException {

    // Reset for every group. It becomes null when the attribute is absent, which restores the
    // superclass default for the next group.
    copyright = IR.getAttrElem("copyright", tg);

    String attr = null;
    // Ensures a trailing separator so that the index link below joins cleanly. For example, "out"
    // becomes "out/".
    String outDir = outputDir.trim().endsWith(File.separator) ?
        outputDir.trim() : (outputDir.trim() + File.separator);

    //Retrieve the test name, test package and test args
    attr = IR.getAttrElem("SourcePath", tg);
    // A SourcePath is required. For "tests/foo/Bar.xml", inName becomes "Bar.xml" and inDir
    // becomes "tests/foo".
    if (attr == null || attr.trim().equals("")) {
        throw new TestFileException(
            LibResHandler.getResStr("testgen.error.no_sourcepath", tg.getID()));
    } else {
      File f = new File(attr);
      inName = f.getName();
      inDir = f.getParent();
    }
    relativeTDName = IR.getAttrElem("relSourcePath", tg);
serialTestType = IR.getAttrElem("serialTestType", tg);

    // The NullPointerException covers both a missing group documentation and a missing tested
    // class, and in either case the value becomes null.
    try {
        classUnderTest = tg.getTGDocumentation().getTestedClass().trim();
    } catch (NullPointerException e) {
        classUnderTest = null;
    }

    try {
        packageUnderTest = tg.getTGDocumentation().getTestedPackage().trim();
    } catch (NullPointerException e) {
        packageUnderTest = null;
    }
    scInfo = IR.getAttrElem("scInfo", tg);
    // These collectors are recreated per group. Imports, external resources and inline resources
    // therefore describe only this group and its test cases.
    importList = new ArrayList();
    externalRC = new StringBuffer();
    inlineRC = new StringBuffer();

    originalSourceName = IR.getAttrElem("OriginalSourceName", tg);
    this.file = tg.getID();

    inlineLibrariesIDs = IR.getInlineLibrariesIDs(tg);
    //Process TG
    processTGDocumentation(tg.getTGDocumentation());
    processTGAttributes(tg.getTGAttributes());
    CodeSet tgCodeSet = tg.getCodeSet();
    if (tgCodeSet != null) {
        baseClass = tgCodeSet.getBaseClass();
        processCodeSet(tgCodeSet);
    }

    processInlineLibraries(tg.getLibraries());

    // Group entries gathered here are flushed into the next TestDescriptionIR by
    // createTestDescriptionIR.
    tdCollector.processTestItem(tg);

    context = getTestGroupContext(tg);
    executeArgs = getTestGroupExecuteArgs(tg);

    //Generate Test Cases
    String indexLink = outDir + htmlindex + ".html#" + tg.getID();
    ArrayList testCases = tg.getTestCases();
    if (testCases != null) {
      for (Iterator tcIt = testCases.iterator(); tcIt.hasNext(); ) {
        TestCase tc = (TestCase)tcIt.next();
        // processTestCase writes the case's output before the case is reported to the exclude list
        // collector.
        processTestCase(tc);
        fireGenerationEvent(tc, indexLink);
      }
    }

    // Imports are resolved only after all cases, because each case's code set can add entries to
    // importList.
    ArrayList uniqueImports = detectImports(importList);
    imports = "\n" + getImportString(uniqueImports);

    // rcfiles and rcfilesInline are only overwritten when this group has resources. Otherwise they
    // keep whatever value they already had.
    if (externalRC.length()>0) {
        rcfiles = externalRC.toString();
    }
    if (inlineRC.length()>0) {
        rcfilesInline = inlineRC.toString();
    }

    // Closes the group's Java source. The group itself is reported only after that.
    javaclose();

    fireGenerationEvent(tg, indexLink);

 }//processTestGroup()


/**
 * Collects the case's timeout, code set and documentation into fields, then wraps the case's
 * source in braces as the method body and calls gen to write it. A case without test code is
 * rejected.
 */
protected void processTestCase (TestCase tc) throws TestFileException{

    testCaseID = tc.getID();
    processTCAttributes(tc.getTCAttributes());
    processCodeSet(tc.getCodeSet());
    processTCDocumentation(tc.getTCDocumentation(), tc.getID());
    TestCode tCode = tc.getTestCode();
    if (tCode == null){
         throw new TestFileException(
            LibResHandler.getResStr("testgen.error.testcase.codenotfound", tc.getID()));
    }

    String lang = tCode.getSourceLang();
    // Only Java source is accepted, with a null or blank language treated as Java.
    if (!(lang == null || lang.trim().equals("") || lang.equals("java"))) {
        throw new TestFileException(
            LibResHandler.getResStr("testgen.error.testcase.langnotsupported", lang));
    }
  String varID = tc.getVarID();
  String comment = (varID == null || varID.length() == 0) ?
      "" : " // VariantID = " + varID;
    // With variant ID "v2", code becomes "{ // VariantID = v2\n" + source + "}\n". With no variant
    // ID, the comment is left out. The gen call that follows writes it.
    code = "{" + comment + "\n" +
         tCode.getSource() +
         "}\n";

    //Write File
    gen();

}//processTestCase()

protected void processTCAttributes(TestCaseAttributes attrs) throws TestFileException{
  if (attrs == null) return;
  processTimeOut(attrs);
}// processTCAttributes()

/**
 * Processes each spec in turn and calls store() between specs but not after the last. The last
 * spec's values are still pending when processTestCase calls gen. A case whose documentation has
 * no spec list is an error.
 */
protected void processTCDocumentation(TestCaseDocumentation tcd, String tc_id)
  throws TestFileException {

   // Append authors
   author = appendString(author, ", ", "", tcd.getAuthors());

   if (tcd.getTestCaseSpecs() != null) {
      ArrayList tcspecs = tcd.getTestCaseSpecs();
       for (Iterator specIt = tcspecs.iterator(); specIt.hasNext(); ){
           processTestCaseSpec((TestCaseSpec)specIt.next());
           //Write File
           if (specIt.hasNext()) store();
       }
   }else
      throw new TestFileException(
          LibResHandler.getResStr("testgen.error.testcase.nodoc", tc_id));

}

/**
 * Picks the method description in this order: the spec's member signature, then a serial test
 * label when serialTestType is set, then the group member signature, then a generic functional
 * label. Note that tmp is assigned inside both conditions. Example: with no spec signature,
 * serialTestType "InputTests" and class "java.util.Date", the result is "serialTest: serialization
 * of java.util.Date". With neither a spec signature, a serial type nor a group signature, and with
 * class "Foo", the result is "Functional tests for Foo".
 */
protected void processTestCaseSpec(TestCaseSpec tcSpec) throws TestFileException {
    ArrayList outputs = new ArrayList();

    String tmp = null;

    testTechnique = getTestTechnique(tcSpec.getTestTechnique());

    if ((tmp = tcSpec.getMemberSig()) == null &&
                        (tmp = serialTestType) != null) {
    final String serialPrefix = "serialTest: ";
    if (tmp.equals("ConstructorTests")) {
        tmp = serialPrefix + "deserialization of " + classUnderTest;
    } else if (tmp.equals("InputTests")) {
        tmp = serialPrefix + "serialization of " + classUnderTest;
    } else {
        tmp = serialPrefix + tmp;
    }
   } else if ((tmp = tcSpec.getMemberSig()) == null &&
                        (tmp = tgMemberSig) == null) {
        if (classUnderTest!=null)
            tmp = "Functional tests for " + classUnderTest;
        else
            tmp = "Functional tests for " + packageUnderTest;
    }
    if (tmp==null) tmp = tgMemberSig;
    // setStringValue trims the chosen text, and it keeps the previous method value when tmp is
    // null.
    method = setStringValue(method, tmp);

    // Append preconditions
    precondition = appendString(precondition, "\n", "", tcSpec.getPreconditions());

    // Expected exceptions and side effects are merged into one newline-separated expected text,
    // with duplicates dropped.
    if (tcSpec.getExpectedResultExceptions() != null) {
        for (Iterator erExcpIt = tcSpec.getExpectedResultExceptions().iterator(); erExcpIt.hasNext();  ){
            outputs.add(((ExpectedResultException)erExcpIt.next()).getException());
        }
    }

    if (tcSpec.getExpectedResultSideEffects() != null) {
        for (Iterator erSideEffIt = tcSpec.getExpectedResultSideEffects().iterator(); erSideEffIt.hasNext();  ){
      outputs.add(((ExpectedResultSideEffect)erSideEffIt.next()).getSideEffect());
        }
    }

    // Update expectedResultException & getExpectedResultSideEffects
   expected = appendString(expected, "\n", "", outputs);

    outputs = new ArrayList();

    // 0 = inline assertions technique
    if (testTechnique == 0) {
        if (tcSpec.getAssertions() != null) {
            for (Iterator assertionIt = tcSpec.getAssertions().iterator(); assertionIt.hasNext();  ){
            Assertion assertion = (Assertion)assertionIt.next();
                if (assertion instanceof InlineAssertion)
                    outputs.add(((InlineAssertion)assertion).getValue());
            }
        }
    } else {
        if (tcSpec.getInputs() != null) {
           for (Iterator inputIt = tcSpec.getInputs().iterator(); inputIt.hasNext(); ){
             Input input = (Input)inputIt.next();
             outputs.add(input.getName() + ": " + input.getValue());
           }
        }
    }

    ExpectedResultValue exValue = tcSpec.getExpectedResultValue();

    // When the build property "legacymode.testgen.ExpectedResultValue" is "true", the expected
    // value is always shown as an "output:" line.
    String legacy = BuildProperties.getString("legacymode.testgen.ExpectedResultValue");
    boolean legacymode = "true".equals(legacy);
    if (exValue != null) {
        // With technique 0, at least one inline assertion and no legacy mode, the expected value
        // goes into its own field. Otherwise it is appended to values, for example "output: 42".
        if (testTechnique == 0 && outputs.size() > 0 && !legacymode)
            expectedResultValue = exValue.getValue();
        else
            outputs.add("output: " + exValue.getValue());
    }

    values = appendString(values, "\n", "", outputs);

}//processTestCaseSpec()

/**
 * Takes title and description from the group documentation, appends its authors without duplicates
 * and keeps the group member signature as a fallback for specs. The documentation is dereferenced,
 * so it must not be null.
 */
protected void processTGDocumentation (TestGroupDocumentation tgd) throws TestFileException {
    filetitle = tgd.getTitle();
    filePurpose = tgd.getDescription();

    // Append authors
    author = appendString(author, ", ", "", tgd.getAuthors());

    tgMemberSig = tgd.getMemberSig();
}//processTGDocumentation()

/**
 * Keywords not found by getDefaultKeywords().indexOf are appended space-separated to whatever
 * keywords already holds.
 */
protected void processTGAttributes (TestGroupAttributes tga) throws TestFileException {
    String attr = null;
    String tmp = null;

    for (Iterator it = tga.getKeywords().iterator(); it.hasNext();) {
        attr = it.next().toString();
        if (getDefaultKeywords().indexOf(attr) == -1) { // Not the default keyword
            if (keywords == null) keywords = attr;
             else keywords += " " + attr;
        }
    }

    rmicClass = tga.getRMICClasses();

  // Append selectIfs

  Iterator selIt = tga.getSelectIfs().iterator();
  // If selectIf is null, it starts with the first condition and the loop appends the rest. For
  // example, "a" and "b" give "a b". If selectIf already holds a value, all the conditions are
  // appended after it.
  if (selIt.hasNext() && selectIf == null) {
      selectIf = selIt.next().toString();
  }
  while (selIt.hasNext()) {
      selectIf += " " + selIt.next().toString();
  }

    // Remote entries are joined with newlines onto any existing remote text.
    Iterator remIt = tga.getRemotes().iterator();
  while (remIt.hasNext()) {
    if (remote != null) {
        remote += "\n" + remIt.next();
    }
    else {
        remote = (String)remIt.next();
    }
     }

    // htmlindex names the HTML index page, falling back to "index". It is used for the index link
    // and for conflict-mode checks.
    tmp = LibUtils.getTDFile(tga);

       if (tmp == null || tmp.trim().equals("")) {
       htmlindex = "index";
   } else {
       htmlindex = tmp.trim();
   }

   processTimeOut(tga);

}//processTGAttributes()

/**
 * Keeps the largest timeout seen across the group and its cases. For example, a group at 600 and a
 * case at 1200 leave timeout at 1200. A blank value is ignored, and a non-integer one is an error.
 */
protected void processTimeOut (TestAttributes ta) throws TestFileException {
  String attrValue = ta.getTimeout();
  if (attrValue != null && attrValue.trim().length() > 0) {
      try {
          int timeout = Integer.parseInt(attrValue);
          this.timeout = Math.max(this.timeout, timeout);
      } catch (NumberFormatException e) {
          throw new TestFileException("Illegal Timeout value: " + attrValue);
      }
  }
}

/**
 * When set, getClassFileName returns this name instead of the superclass's name.
 */
protected String originalSourceName;

/**
 * Adds imports, support code, support classes and resource data from one code set. It is used for
 * the group code set and again for each test case.
 */
protected void processCodeSet (CodeSet cs) throws TestFileException{
  //Process default CodeSet
  if (cs != null) {
      ArrayList imports = cs.getImports();
      if (imports != null && !imports.isEmpty()) {
          importList.addAll(imports);
      }

      processDependencies(cs.getDependencies());
      processSupportCode(cs.getSupportCode());
      processSupportClasses(cs.getSupportClasses());
      processData(cs.getData());
  }
}//processCodeSet()

/**
 * Hook for subclasses. Dependencies are ignored here.
 */
protected void processDependencies(ArrayList deps) throws TestFileException{

}//processDependencies()

/**
 * Drops empty entries, duplicates and imports whose package equals the test package. With prefix
 * "p", "p.Q" is dropped while "r.Q" and a dot-less "Q" are kept. The first occurrence fixes the
 * order.
 */
protected ArrayList detectImports(ArrayList importList){
  String curPackagePrefix = getTestPackageName(testpackage, testclass);
  ArrayList uniqueImports = new ArrayList();
  for (Iterator importIt = importList.iterator(); importIt.hasNext(); ) {
      String str = (String)importIt.next();
      if (str == null || str.equals("")) continue;
      if (!uniqueImports.contains(str)
          && (str.lastIndexOf('.') < 0 ||
          !str.substring(0, str.lastIndexOf('.')).equals(curPackagePrefix))) {
          uniqueImports.add(str);
      }
  }
  return uniqueImports;
}//detectImports()

  /**
   * Only Java support code, meaning a null, empty or "java" language, is appended to codeinclude
   * on a new line.
   */
  protected void processSupportCode (SupportCode code){
  if ((code != null) &&
          (code.getSourceLang() == null ||
           code.getSourceLang().equals("") ||
           code.getSourceLang().equals("java"))) {
    if (codeinclude == null) codeinclude = "";
    codeinclude += "\n" + formatLibCode(code.getSource());
  }
}

    /**
     * Removes leading blank lines while keeping the indentation of the first non-blank line,
     * removes all trailing whitespace and adds one newline. Example: "\n  \n    int x;\n  "
     * becomes "    int x;\n". Input that is entirely whitespace becomes "".
     */
    protected String formatLibCode(String str) {
        StringBuffer sb = new StringBuffer(str);
        int i = 0;

        while (sb.length() > i && sb.charAt(i) <= ' ') {
            if (sb.charAt(i) == '\n') {
                sb = sb.delete(0, i+1);
                i = 0;
            } else {
                ++i;
            }
        }
        while (sb.length() >= 1 && sb.charAt(sb.length() - 1) <= ' ')
            sb = sb.deleteCharAt(sb.length() - 1);

        if (sb.length() != 0) sb.append('\n');
        return sb.toString();
    }

  /**
   * External classes and exported inline classes are referenced by name in uses. Non-exported
   * inline Java classes have their source pasted into classinclude.
   */
  protected void processSupportClasses (ArrayList classes) throws TestFileException{
  ArrayList supportClasses = new ArrayList();
  if (classes != null) {
    for (Iterator scIt = classes.iterator(); scIt.hasNext();) {
      SupportClass sClass = (SupportClass)scIt.next();
      if (sClass instanceof ExternalSupportClass) {
        supportClasses.add(((ExternalSupportClass)sClass).getSourceName());
      } else if (sClass instanceof InlineSupportClass) {
        InlineSupportClass iSClass = (InlineSupportClass)sClass;

        if (iSClass.getSourceLang() != null &&
                    !iSClass.getSourceLang().equals("java")) {
          continue; // Non-Java inline support classes are not supported
        }

        if (iSClass.isExport()) {
          supportClasses.add(iSClass.getTargetName());
        } else {
          if (classinclude == null) classinclude = "";
          classinclude += "\n" + formatLibCode(iSClass.getSource());
        }
      }
    }
  }
  uses = appendString(uses, " ", "", supportClasses);
}//processSupportClasses()

  protected void processInlineClassAndData(TestGroup tg, IRContainer container)
      throws TestFileException {
    InlineSupportUtil.generateInlines(
        tg,
  container.getOutputDir(),
        scInfo, getProperties().getCopyrightNotice(),
       getTestPackageName(container.getTestedPackage(), container.getTestedClass()),
       null
    );
}//processInlineClassAndData()

/**
 * Each element is cast to InlineLibrary, so the InlineLibrary overload is called directly.
 */
protected void processInlineLibraries(ArrayList libs) throws TestFileException {
  if (libs != null) {
    for (Iterator libIt = libs.iterator(); libIt.hasNext(); ) {
      processInlineLibrary((InlineLibrary)libIt.next());
    }
  }
}//processInlineLibraries()

/**
 * Routes inline libraries to the specific overload and rejects every other kind with
 * TestFileException.
 */
protected void processInlineLibrary(Library lib) throws TestFileException {
  if (lib instanceof InlineLibrary) {
    processInlineLibrary((InlineLibrary)lib);
  } else {
    throw new TestFileException("Library: " + lib + " is not inline");
  }
}//processInlineLibrary()

/**
 * Resource data and imports are always taken from the library. Support code and classes are pasted
 * between ">>>>" and "<<<<<<<<" marker comments carrying the library label. The loops that trim
 * trailing "\n\n" reduce any run of trailing newlines to one before a marker is added. For
 * example, "x\n\n\n" becomes "x\n".
 */
protected void processInlineLibrary(InlineLibrary lib) throws TestFileException {
  CodeSet cs = lib.getCodeSet();
  if (cs != null) {
      processDependencies(cs.getDependencies());
      processData(cs.getData());
      ArrayList imports = cs.getImports();
      if (imports != null && !imports.isEmpty()) {
          importList.addAll(imports);
      }

      SupportCode sCode = cs.getSupportCode();
      ArrayList sClasses = cs.getSupportClasses();
      // Nothing to inline into the test source
      if (sCode == null && (sClasses == null || sClasses.isEmpty())) return;

      // Library documentation as comments: indented for code, plain for classes
      LibDocumentation libDoc = lib.getLibDocumentation();
      String codeComment = "";
      String classComment = "";
      if (libDoc != null) {
          // One comment is rendered twice: first without indent for the class block, then indented
          // by 4 for the code block, which sits one level deeper.
          Comment comment = new Comment();
          if (libDoc.getTitle() != null) comment.setContent(libDoc.getTitle());
          if (libDoc.getDescription() != null) comment.addContent(libDoc.getDescription());
          if (libDoc.getAuthors() != null) comment.addContent("Author: " + libDoc.getAuthors());
          comment.setType(Comment.PLAIN);
          classComment = comment.toString();
          comment.setIndent(4);
          codeComment = comment.toString();
      }

      // Example label: "Library: L1;  Variant: v2". The variant part is omitted when the variant
      // ID is empty.
      String libLabel = "Library: " + lib.getID();
      String varID = lib.getVarID();
      if (varID != null && varID.length() > 0) {
          libLabel += ";  Variant: " + varID;
      }

      if (sCode != null) {
          if (codeinclude == null) codeinclude = "";
          while (codeinclude.endsWith("\n\n"))
              codeinclude = codeinclude.substring(0, codeinclude.length() - 1);
          codeinclude += "\n    // >>>> " + libLabel + "\n\n";
          codeinclude += codeComment;
          while (codeinclude.endsWith("\n\n"))
              codeinclude = codeinclude.substring(0, codeinclude.length() - 1);
          processSupportCode(sCode);
          codeinclude += "\n    // <<<<<<<< " + libLabel + " <<<<<<<<\n\n";
      }

      if (sClasses != null) {
          if (classinclude == null) classinclude = "";
          while (classinclude.endsWith("\n\n"))
              classinclude = classinclude.substring(0, classinclude.length() - 1);
          classinclude += "\n// >>>> " + libLabel + "\n\n";
          classinclude += classComment;
          while (classinclude.endsWith("\n\n"))
              classinclude = classinclude.substring(0, classinclude.length() - 1);
          processSupportClasses(sClasses);
          classinclude += "\n// <<<<<<<< " + libLabel + " <<<<<<<<\n\n";
      }
  }
}//processInlineLibrary()

/**
 * inlineLibrariesIDs is filled per group in processTestGroup, so the answer refers to the current
 * group.
 */
protected boolean isInlineLibrary(String libID) {
  return libID != null && inlineLibrariesIDs.contains(libID);
}//isInlineLibrary()


    /**
     * Recreated for each group in processTestGroup. Code sets fill importList, and processData
     * fills the two resource buffers.
     */
    protected ArrayList importList;
    protected StringBuffer externalRC;
    protected StringBuffer inlineRC;

protected String relativeTDName;//contents of element relative TDName
protected String serialTestType = null;// contents of elementr serialTestType
protected String classUnderTest = null;
protected String packageUnderTest = null;
protected String tgMemberSig = null;

    /**
     * IDs of the current group's inline libraries, as returned by IR.getInlineLibrariesIDs.
     */
    protected ArrayList inlineLibrariesIDs = new ArrayList();

    /**
     * Only resource-type data is recorded. External names go to externalRC with a trailing ".rc"
     * removed, and inline target names go to inlineRC, each list space-separated. For example,
     * external "a.rc" and "b" give "a b".
     */
    protected void processData(ArrayList dataSet) throws TestFileException {

  if (dataSet == null) return;

  String currentFileName; // native id or target name

  // Store resources
  for (Iterator dataIt = dataSet.iterator(); dataIt.hasNext();) {
    Data data = (Data)dataIt.next();
    // Process external and inline resources
    if (data.getType().isResource()) {
      StringBuffer rcList;

      if (data instanceof ExternalData) {
        currentFileName = ((ExternalData)data).getSourceName();
        rcList = externalRC;
        if(currentFileName.endsWith(".rc"))
        currentFileName = currentFileName.substring(
        0, currentFileName.lastIndexOf(".rc"));
      } else {
        currentFileName = ((InlineData)data).getTargetName();
        rcList = inlineRC;
      }
      if (rcList.length() > 0) {
        rcList.append(" ");
      }
      rcList.append(currentFileName);
    }
  }
}//processData()

/**
 * Stores the tested package and class that detectImports and getTestPackageName use later. The
 * suite description becomes the index text. A title error is ignored and keeps the default title.
 * testcreate then starts the test output.
 */
protected void processTestSuite(TestSuite ts, String testclass, String testpackage){
  index = ts.getDescription();
  this.testpackage = testpackage;
  this.testclass = testclass;

  // Process Title
  try {
    String title = ts.getTitle();
    if (title != null && !title.equals("")) {
      indextitle = title;
    }
  } catch (TestFileException e) {}

  testcreate();
   }// processTestSuite()

   // ==================================================================
  // Section for auxiliary tasks
  // ==================================================================

  protected void installRCFile(File target, File rcFile) throws LibAPIException {
      if (!MiscUtils.isTextFile(target)) {
          super.installRCFile(target, rcFile);
          return;
      }
      Exception exc = null;
      try {
          CopyrightManager.updateCopyright(target, rcFile);
      } catch (SecurityException e) {
          exc = e;
      } catch (IOException e) {
          exc = e;
      }
      if (exc != null) {
          exc.printStackTrace();
          throw new LibAPIException("error copying resource file "
                                    + target.getAbsolutePath() + ": " + exc);
      }
  }

  protected String setStringValue(String currentVal, String newVal) {
    return setStringValue(currentVal, newVal, true);
  }

  /**
   * Returns the trimmed new value, or, when it is null, the current value if useDefault is set and
   * null otherwise. Examples: (" x ", …) gives "x", and ("old", null, true) gives "old".
   */
  protected String setStringValue(String currentVal, String attrValue, boolean useDefault){
    String res = null;
    if (attrValue != null)
      res = attrValue.trim();
    else if (useDefault)  res = currentVal;
    return res;
  }//setStringValue()

  // 0 = inline, 1 = equivalence class, 2 = boundary
  protected int getTestTechnique(TestTechnique tt) {
    // An equivalence-class technique takes precedence over a boundary technique. A null technique,
    // or one that is neither, gives 0.
    return ((tt == null)? 0 :
            (tt.isEqClass() ? 1 :
             (tt.isBoundary() ? 2 : 0)));
  }

  /**
   * Appends each non-blank, trimmed entry unless it already appears as a whole delimited item.
   * With destination "A, B" and delimiter ", ", adding "B" is skipped because the destination ends
   * with ", B", while adding "C" gives "A, B, C". A null or blank destination is replaced by the
   * first entry.
   */
  protected String appendString(String destination, String delim,
                                String prefix, ArrayList entries){
    if (entries != null) {
      for (Iterator entryIt = entries.iterator(); entryIt.hasNext();){
        String addition = entryIt.next().toString().trim();
        if (!addition.equals("")) {
          if (destination == null || destination.trim().equals("")) {
            destination = prefix + addition;
          } else {
            if ((destination.indexOf(delim + prefix + addition + delim) < 0)
                && (!destination.startsWith(prefix + addition + delim))
                && (!destination.endsWith(delim + prefix + addition))
                && (!destination.equals(prefix + addition))) {
                destination += delim + prefix + addition;
            }
          }
        }
      }
    }
    return destination;
  }//appendString()

  protected String getImportForTestClass(String packageName, String className) {
    // No extra import is produced for the tested class here.
    return "";
  }

  protected String getTestPackageName(String pkg, String cls) {
    // Capitalises the AWT sub-package segment before the superclass builds the name. For example,
    // "java.awt.event" becomes "java.awt.Event" and "java.awt.image.renderable" becomes
    // "java.awt.Image.renderable".
    if (pkg != null && pkg.startsWith("java.awt")) {
        if (pkg.startsWith("java.awt.event")) {
            pkg = "java.awt.Event" + pkg.substring("java.awt.event".length());
        } else if (pkg.startsWith("java.awt.color")) {
            pkg = "java.awt.Color" + pkg.substring("java.awt.color".length());
        } else if (pkg.startsWith("java.awt.font")) {
            pkg = "java.awt.Font" + pkg.substring("java.awt.font".length());
        } else if (pkg.startsWith("java.awt.image")) {
            pkg = "java.awt.Image" + pkg.substring("java.awt.image".length());
        }
    }

    return super.getTestPackageName(pkg, cls);
  }

    protected String getClassFileName(String fileName){
      return (originalSourceName == null) ?
          super.getClassFileName(fileName) : originalSourceName;
    }//getClassFileName()

    /**
     * Each non-blank entry becomes one line, so ["java.util.List"] gives "import
     * java.util.List;\n".
     */
    protected String getImportString(ArrayList importList) {

  if (importList == null) return "";

    Iterator importIt = importList.iterator();
    StringBuffer buffer = new StringBuffer();

    String imp;
    while (importIt.hasNext()) {
    imp = importIt.next().toString().trim();
    if ((imp != null) && (!imp.equals(""))) {
        buffer.append("import ").append(imp).append(";\n");
        }
    }//while

    return buffer.toString();
    }//getImportString

  protected String getTestGroupContext(TestGroup tg) {
    // A new visitor walks the group on each call, so the context and the execute arguments come
    // from separate walks.
    TGVisitor visitor = new TGVisitor(tg);
    return visitor.getContext();
  }

    protected String getTestGroupExecuteArgs(TestGroup tg) {
    TGVisitor visitor = new TGVisitor(tg);
    return visitor.getExecuteArgs();
  }
  ////////// unsupported methods ///////////

  public ArrayList parseArguments(ArrayList args) throws ParseArgumentException {
    // Option handling is not used by this generator. Arguments are returned unchanged, the option
    // methods do nothing and the listings are empty.
    return args;
  }//parseArgument()
  public void registerOptions() {}
  public void resetOptions()    {}
  public void applyOptionsValues() throws ParseArgumentException{}
  public void addOption(Option option) {}
  public void removeOption(Option option) {}
  public void setOptionsUsageInfo(String[] option) {}
  public String[] getOptionsUsageInfo() { return new String[] {};}
  public Option[] allOptions() {return new Option[] {};}

  /**
   * Stores the index link as the group's TestDescriptionURL attribute before adding the group to
   * the exclude list collector, and wraps attribute and I/O failures.
   */
  protected void fireGenerationEvent(TestGroup tg, String indexLink)
      throws TestFileException {
    try {
      IR.setAttrElem(tg, "TestDescriptionURL", indexLink);
      m_elCollector.addEntry(tg);
    } catch (IncorrectAttributesException e) {
      throw new TestFileException(e.toString());
    } catch (IOException e) {
      throw new TestFileException(e.toString());
    }
  }

  /**
   * Like the group version, but also records the case ID as TestCaseName before the entry is
   * added.
   */
  protected void fireGenerationEvent(TestCase tc, String indexLink)
      throws TestFileException {
    try {
      IR.setAttrElem(tc, "TestDescriptionURL", indexLink);
      IR.setAttrElem(tc, "TestCaseName", tc.getID());
      m_elCollector.addEntry(tc);
    } catch (IncorrectAttributesException e) {
      throw new TestFileException(e.toString());
    } catch (IOException e) {
      throw new TestFileException(e.toString());
    }
  }

  protected LibAPIProperties getProperties(){
    // A new LibAPIPropertiesImpl is created on every call.
    return new LibAPIPropertiesImpl();
  }//getProperties()

  protected String getDestinationDir() {
    // The destination directory is read from the build property whose name getTCKDstDirVarName
    // supplies, which subclasses can override.
    return BuildProperties.getString(getTCKDstDirVarName());
  }

  protected String getTCKDstDirVarName() {
     return "tck.classes.dir";
  }

    protected String getJavaCopyrightBlock(String name) {
      String fileName = getOutputDir() + "/" +
              (isGeneratingJavaHead()
                  ? getClassFileName(file)
                  : getShortTestClassName() + "/" + currentFileName) + ".java";
      try {
        String crs =
            CopyrightManager.getCopyright("java_short", scInfo, fileName);
        if (copyright == null && crs != null) {
          CopyrightManager.logCrnOk("(MultiTestWriter) " + fileName);
          return crs;
        } else {
          return super.getJavaCopyrightBlock(name);
        }
      } catch (CopyrightManager.Fault e) {
        CopyrightManager.errorSkipCRN(
              "(MultiTestWriter) " + e.getMessage(), fileName);
       return super.getJavaCopyrightBlock(name);
      }
    }//getJavaCopyrightBlock()

    protected String getHtmlCopyrightBlock() {
        String copyLink = getCopyrightLink();
        String fileName = getOutputDir() + "/" +
        getShortTestClassName() + "/" + htmlindex + ".html";
        try {
          String crs = CopyrightManager.getCopyright(
            "html_short",
            new String[][] {
               {"SC_INFO", scInfo},
               {"FULL_COPYRIGHT_LINK", copyLink}
             }
          );
          if (crs != null) {
            CopyrightManager.logCrnOk("(MultiTestWriter) " + fileName);
            return crs;
          } else {
            return super.getHtmlCopyrightBlock() + "\n";
          }
        } catch (CopyrightManager.Fault e) {
          CopyrightManager.errorSkipCRN(
              "(MultiTestWriter) " + e.getMessage(), fileName);
          return super.getHtmlCopyrightBlock() + "\n";
        }
  }//getHtmlCopyrightBlock()

  /**
   * Initialised through an overridable factory while the object is being constructed.
   */
  protected TDEntriesCollector tdCollector = createTDEntriesCollector();

  protected TDEntriesCollector createTDEntriesCollector() {
    return new TDEntriesCollector();
  }

  /**
   * Each new test description receives the collected entries, and the collector is then emptied so
   * that they do not also appear in the next description.
   */
  protected TestDescriptionIR createTestDescriptionIR() {
    TestDescriptionIR tdIR = super.createTestDescriptionIR();
    tdCollector.putIntoTD(tdIR);
    tdCollector.clear();
    return tdIR;
  }

  /**
   * Holds one part: at most one suite, its test groups in input order, and the tested class,
   * package and output directory they must share. Groups are handed out by a single-pass iterator.
   */
  public class IRContainer {

      protected TestSuite testSuite;
      protected ArrayList testGroups; // Elements of ArrayList are TestGroup
      protected Iterator testGroupIterator;

      protected String m_class;
      protected String m_package;
      /**
       * Stays "." when no group supplies an OutputDir.
       */
      protected String m_outputDir = ".";

    public String getTestedClass() { return m_class; }
    public String getTestedPackage() { return m_package; }
    public String getOutputDir() { return m_outputDir; }
    /**
     * A "testSubPackage" attribute takes precedence over the tested class in the group
     * documentation. If neither exists, or the group is null, this is an error.
     */
    protected String detectTestedClass(TestGroup tg) throws TestFileException{
      if (tg != null){
        // check attribute
          String cls = IR.getAttrElem("testSubPackage",tg );
          if(cls!=null) return cls.trim();
          // check TestGroupDocumentation
          if(tg.getTGDocumentation()==null) throw new TestFileException(
              "Cannot detect TestedClass: testgroup doc is not defined");
          cls = tg.getTGDocumentation().getTestedClass();
          if(cls!=null) return cls.trim();
          //nothing
          throw new TestFileException(
              "Cannot detect TestedClass: this element is not defined");
      }
          throw new TestFileException(
              "Cannot detect TestedClass: testgroup is null");
    }

      /**
       * The first class seen fixes the value, and later ones must match after trimming. "Foo"
       * followed by " Foo " is accepted, while "Foo" followed by "Bar" is an error. A null class
       * is ignored.
       */
      protected void setClass(String testedClass) throws TestFileException {
          if (testedClass == null) return;
          if (m_class != null) {
            if (!m_class.equals(testedClass.trim())) {
              throw new TestFileException(
                  LibResHandler.getResStr("testgen.error.test.multipleclasses"));
            }
          } else {
            m_class = testedClass.trim();
          }
      }
      /**
       * Unlike the class, a null package is an error. Otherwise the first value fixes it and later
       * ones must match after trimming.
       */
      protected void setPackage(String testedPackage) throws TestFileException {
          if (testedPackage == null) {
            throw new TestFileException(
                LibResHandler.getResStr("testgen.error.test.nullpackage"));
          }
          if (m_package != null) {
            if (!m_package.equals(testedPackage.trim())) {
              throw new TestFileException(
                  LibResHandler.getResStr("testgen.error.test.multiplepackages"));
            }
          } else {
            m_package = testedPackage.trim();
          }
        }

      public IRContainer() {
        super();
        testGroups = new ArrayList();
        testSuite = null;
      }

      /**
       * Sorts the part's objects into the suite and the groups. Each group overwrites m_outputDir,
       * so the last group's OutputDir, or ".", is the one used. Class and package must agree
       * across groups, and a part with no group is an error.
       */
      void init(IRObj[] part) throws TestFileException {
      for (int i = 0; i < part.length; ++i) {
          if (part[i] instanceof TestSuite) {
          setTestSuite((TestSuite)part[i]);
          } else if (part[i] instanceof TestGroup) {
          m_outputDir = IR.getAttrElem("OutputDir", (TestGroup)part[i]);
          if (m_outputDir == null || m_outputDir.equals(""))
            m_outputDir = ".";  // No OutPutDir
            setClass(detectTestedClass((TestGroup)part[i]));
            setPackage(((TestGroup)part[i]).getTGDocumentation().getTestedPackage());
            testGroups.add(part[i]);
        } else {
            throw new TestFileException(
            LibResHandler.getResStr("testgen.error.unknownIR", part[i].toString()));
        }
        }
        if (testGroups.isEmpty()) {
          throw new TestFileException(
          LibResHandler.getResStr("testgen.error.noroot"));
        }
      }/*init()*/

      /**
       * A part may carry at most one suite. A second one is an error.
       */
      protected void setTestSuite(TestSuite ts) throws TestFileException {
          if (testSuite == null) {
              testSuite = ts;
          } else {
              throw new TestFileException(
                  LibResHandler.getResStr("testgen.error.multiplelinks"));
          }
      }

      /**
       * Used when the part has no suite. For class "Foo", the description is "Test Specifications
       * and Descriptions for Foo" and the title is "Test for Foo".
       */
      protected TestSuite createDefaultLinkTestSuite(String cls) {
       return
      new TestSuiteImpl("Test Specifications and Descriptions for " + cls,
     "Test for " + cls, "list", "");
      }

      public TestSuite getTestSuite() {
          return (testSuite != null) ? testSuite : createDefaultLinkTestSuite(m_class);
      }

      /**
       * The iterator is created on first use and never reset, so the groups can be walked only
       * once.
       */
      public boolean hasMoreTestGroups() {
          if (testGroupIterator == null) testGroupIterator = testGroups.iterator();
          return testGroupIterator.hasNext();
      }/*hasMoreTestGroups()*/
      public TestGroup getTestGroup() {
          if (testGroupIterator == null) testGroupIterator = testGroups.iterator();
          return (TestGroup)testGroupIterator.next();
      }/*getTestGroup()*/

  }/*class IRContainer{}*/

// ================================================================================
// HTML file save/load HELP
// ================================================================================

    protected HashSet conflictFiles = new HashSet();

  /**
   * Merges the given IDs into the existing set, while null empties it.
   */
  public void setConflictFiles(HashSet conflictFiles) {
     if (conflictFiles != null) {
         this.conflictFiles.addAll(conflictFiles);
     } else {
         this.conflictFiles.clear();
     }
  }

  /**
   * IDs are compared with htmlindex, meaning the HTML index page names.
   */
  public boolean isInConflictMode(String fileID) {
      return conflictFiles.contains(fileID);
  }

  /**
   * Hook called by generate with the writer that created this copy; it does nothing here.
   */
  protected void setOriginal(MultiTestWriter original) {}

  /**
   * In conflict mode, a marker DIV follows the method list so that the HTML page has a named point
   * after it.
   */
  protected void generateHTMLTopListOfMethods(Object[] methodInfo ) {
  super.generateHTMLTopListOfMethods(methodInfo);
  if (isInConflictMode(htmlindex)) {
        printString("<DIV ID=\"AFTER_TOPLIST\"/>");
      }
  }

  /**
   * Same as the method-list marker, but placed after the table that the superclass generates.
   */
  protected void generateHTML() {
    super.generateHTML();
        if (isInConflictMode(htmlindex)) {
          printString("<DIV ID=\"AFTER_TABLE\"/>");
        }
  }

  /**
   * L writes to outBuffer, so outBuffer is pointed at htmlBuffer for one call and then restored.
   * This sends the line into the HTML output.
   */
  protected void printString(String str) {
      StringBuffer old = outBuffer;
      outBuffer = htmlBuffer;
      L(str);
      outBuffer = old;
  }

}/*class MultiTestWriter*/
