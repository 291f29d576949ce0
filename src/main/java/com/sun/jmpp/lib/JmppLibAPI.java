/*
 * Turns the fields that a translated jmpp source sets into API test files: a Java test class for
 * each test group and one HTML page of test case tables. The calls need this order: testcreate to
 * start a page, then for each case the test case fields and gen, then javaclose at the end of each
 * group, and testclose to write the page. loadDefaults must run before javaclose, since properties
 * stays null until then. gen gathers specs per tested member in methods and methodList and method
 * text in testMethods. javaclose turns the group's fields into a class file and a TestDescription,
 * then clears them for the next group.
 */
package com.sun.jmpp.lib;

import com.sun.jmpp.JmppLib;
import com.sun.tgxml.tools.testgen.api.TestDescriptionIR;
import com.sun.tgxml.tools.testgen.api.source.java.Comment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
    library that generates API tests: a JavaTest MultiTest class of each
    test group and a test description page with a table of the test cases
    of each tested member and testing technique
*/
public class JmppLibAPI extends JmppLib {

    /** names of the testing techniques 0, 1 and 2 */
    static final String[] TECHNIQUES = {
        "Assertion testing", "Equivalence class partitioning", "Boundary value analysis"
    };

    /** the current test group: the test class */
    public String file, scInfo, baseClass, keywords, author, filetitle, filePurpose,
                  codeinclude, classinclude, uses, imports, rcfiles, rcfilesInline,
                  context, executeArgs, selectIf, remote, rmicClass;
    /**
     * Zero or less leaves the timeout out of the test description.
     */
    public int timeout;

    /** the current test case and its spec */
    public String testCaseID, code, method, values, precondition, expected, expectedResultValue;
    /**
     * Index into TECHNIQUES (0 assertion, 1 equivalence classes, 2 boundary values); generateHTML
     * puts each case only in the table of its own index.
     */
    public int testTechnique;

    /** the page: its file name, title, description, tested package and class */
    public String htmlindex = "index", indextitle, index, testpackage, testclass;

    /**
     * Filled through h; only testcreate empties it, and testclose writes it out.
     */
    protected StringBuffer htmlBuffer = new StringBuffer();
    protected LibAPIProperties properties;

    /** tested members by key and in order, test descriptions of the page */
    protected Hashtable methods = new Hashtable();
    /**
     * The same Method objects as methods, in first-seen order until testclose sorts them by order
     * position.
     */
    protected Vector methodList = new Vector();
    /**
     * One entry per javaclose call, each listed on the page by testclose.
     */
    protected Vector testDescriptions = new Vector();

    /** test cases and test methods of the current test class */
    protected Vector testcaseIDs = new Vector();
    /**
     * Each gen appends to it, and javaclose writes it as the class body and then starts a new
     * buffer.
     */
    protected StringBuffer testMethods = new StringBuffer();

    /**
     * Reported by isGeneratingJavaHead; true only during the getJavaCopyrightBlock call in
     * javaclose.
     */
    private boolean generatingJavaHead = false;

    protected void loadDefaults() {
        properties = getProperties();
    }

    protected LibAPIProperties getProperties() {
        return new LibAPIPropertiesImpl();
    }

    public void setOutputDir( String dir ) {
        outputDir = dir;
    }

    public String getOutputDir() {
        return outputDir;
    }

    protected void setOutput( String outName, String ext, String fileName ) {
        // fileName is not used: "Foo" with "java" opens Foo.java under outputDir, after writing
        // any file still open.
        setOutput( outName + "." + ext );
    }

    /**
        opens a test description page
    */
    protected void testcreate() {
        // A new page starts with no members and no test descriptions; the group fields and the
        // current test case are left as they are.
        htmlBuffer = new StringBuffer();
        methods = new Hashtable();
        methodList = new Vector();
        testDescriptions = new Vector();
    }

    /**
        records a spec of the current test case in the table of its member
    */
    protected void store() {
        try {
            // Specs are grouped by Method.getMethodKey of the spec string, so cases giving the
            // same key share one member's tables; a new member also takes the short tested class
            // name.
            Method m = (Method)methods.get( Method.getMethodKey( method ) );
            if ( m == null ) {
                m = new Method( method, getShortTestClassName() );
                methods.put( m.getMethodKey(), m );
                methodList.add( m );
            }
            // Missing values, precondition and expected become empty strings, while
            // expectedResultValue and the group's file go in as they are.
            m.AddTestCaseElement( new TestcaseElement( testTechnique, testCaseID, m,
                values == null ? "" : values, precondition == null ? "" : precondition,
                expected == null ? "" : expected, expectedResultValue, file ) );
        } catch ( MalformedValueException e ) {
            // A malformed spec stops the generation with the same message.
            throw new LibAPIException( e.getMessage() );
        }
        // Only these four spec fields are cleared; testCaseID, method and testTechnique stay until
        // the source sets them again.
        values = precondition = expected = expectedResultValue = null;
    }

    /**
        records the current test case: its spec and its test method
    */
    protected void gen() {
        // store reads and then clears the spec fields, so every field of the case must be set
        // before gen is called.
        store();
        testcaseIDs.add( testCaseID );
        testMethods.append( "\n    /* " + testCaseID + " */\n    public Status " + testCaseID + "() " + code );
        code = null;
    }

    /**
        writes the Java source of the current test group
    */
    protected void javaclose() {
        // Worked out once here because the Java header and the test description below both use
        // them.
        String pkg = getTestPackageName( testpackage, testclass );
        String name = getClassFileName( file );
        setOutput( name, "java", file );
        generatingJavaHead = true;
        String copyrightBlock = getJavaCopyrightBlock( name );
        generatingJavaHead = false;
        if ( copyrightBlock.length() > 0 )
            L( copyrightBlock );
        // With scInfo null and a source order.jmpp, the header is a block comment with the single
        // line generated from: order.jmpp.
        L( "/*\n * " + ( scInfo == null ? "" : scInfo + "\n * " )
           + "generated from: " + getTestDescriptionName() + "\n */\n" );
        if ( pkg.length() > 0 )
            L( "package " + pkg + ";\n" );
        // The properties' default imports come before the source's own and are trimmed as one
        // block; the import of the tested class follows, or nothing.
        L( ( properties.getDefaultImports() + ( imports == null ? "" : imports ) ).trim() + "\n"
           + getImportForTestClass( testpackage, testclass ) );
        Comment comment = new Comment();
        comment.setContent( filetitle == null ? name : filetitle );
        if ( filePurpose != null )
            comment.addContent( filePurpose );
        if ( author != null )
            comment.addContent( "@author " + author );
        // The superclass is what getBaseClassName maps the mnemonic to, MultiTest unless baseClass
        // is set.
        L( comment + "public class " + name + " extends " + getBaseClassName() + " {" );
        if ( codeinclude != null )
            L( codeinclude );
        // The test methods end the class; classinclude is written after its closing brace, outside
        // the class.
        L( testMethods + "}" );
        if ( classinclude != null )
            L( classinclude );
        // Writes name.java directly under outputDir; the package adds no directories here.
        closeOutput();

        if ( rcfiles != null ) {
            String dest = getDestinationDir();
            // With getDestinationDir null the files go to outputDir; a directory "out" with
            // package api.lang would give out/api/lang.
            File destDir = new File( dest == null ? outputDir : dest + File.separator + pkg.replace( '.', File.separatorChar ) );
            // Trimming first keeps split from giving an empty first name when rcfiles starts with
            // white space.
            String[] names = rcfiles.trim().split( "\\s+" );
            for ( int i = 0; i < names.length; i++ ) {
                // A name.rc file in the source directory is preferred over the plain name; either
                // one is copied to destDir under the plain name.
                File rc = new File( inDir, names[i] + ".rc" );
                installRCFile( new File( destDir, names[i] ), rc.exists() ? rc : new File( inDir, names[i] ) );
            }
        }
        // Built before the fields are cleared below, since createTestDescriptionIR reads them.
        testDescriptions.add( new TestDescription( method, testcaseIDs, file, name + ".java",
                                                   createTestDescriptionIR() ) );

        // Clears the group fields for the next group; file and scInfo are kept.
        keywords = author = codeinclude = classinclude = uses = imports = rcfiles = rcfilesInline = null;
        selectIf = remote = rmicClass = baseClass = null;
        filetitle = filePurpose = executeArgs = context = null;
        timeout = 0;
        // New objects rather than clear() leave the list given to the TestDescription above
        // unchanged.
        testcaseIDs = new Vector();
        testMethods = new StringBuffer();
    }

    /** mnemonic of the base class of the test class */
    protected String getBaseClassMnemonic() {
        return baseClass == null ? "MultiTest" : baseClass;
    }

    /** the base class of the test class: the properties' class of its mnemonic */
    protected String getBaseClassName() {
        // An unmapped mnemonic is used as the class name itself: baseClass "my.Base" with no entry
        // gives my.Base.
        String base = getBaseClassMnemonic();
        Object cls = properties.getBaseClasses().get( base );
        return cls == null ? base : (String)cls;
    }

    /**
        the JavaTest test description of the current test class
    */
    protected TestDescriptionIR createTestDescriptionIR() {
        String pkg = getTestPackageName( testpackage, testclass );
        String name = getClassFileName( file );
        // Extra execute arguments of the base class, looked up by the same mnemonic as the class.
        String baseArgs = (String)properties.getBaseClassExecuteArgs().get( getBaseClassMnemonic() );
        TestDescriptionIR td = new TestDescriptionIR();
        td.put( "title", filetitle );
        td.put( "source", name + ".java" + ( uses == null ? "" : " " + uses ) );
        td.put( "executeClass", ( pkg.length() > 0 ? pkg + "." : "" ) + name );
        // baseArgs "-x" and no executeArgs give "-x " with a trailing space; when both are null
        // the value is empty.
        td.put( "executeArgs", ( baseArgs == null ? "" : baseArgs + " " ) + ( executeArgs == null ? "" : executeArgs ) );
        td.put( "keywords", getDefaultKeywords() + ( keywords == null ? "" : " " + keywords ) );
        td.put( "selectIf", selectIf );
        td.put( "context", context );
        td.put( "remote", remote );
        // A timeout of zero or less is stored as null.
        td.put( "timeout", timeout > 0 ? String.valueOf( timeout ) : null );
        td.put( "rmicClasses", rmicClass );
        td.put( "rcfiles", ( rcfiles == null ? "" : rcfiles + " " ) + ( rcfilesInline == null ? "" : rcfilesInline ) );
        return td;
    }

    /**
        writes the test description page
    */
    protected void testclose() {
        h( "<HTML>\n<HEAD><TITLE>" + indextitle + "</TITLE></HEAD>\n<BODY>" );
        h( "<H1>" + indextitle + "</H1>\n<P>" + index + "</P>" );
        // Sorting the Vector itself also sets the order of the member sections in generateHTML;
        // the sort is stable, so members with equal positions keep first-seen order.
        methodList.sort( Comparator.comparingInt( m -> ((Method)m).getOrderPosition() ) );
        generateHTMLTopListOfMethods( methodList.toArray() );
        generateHTML();
        for ( Iterator i = testDescriptions.iterator(); i.hasNext(); ) {
            TestDescription td = (TestDescription)i.next();
            // Each test group gets an anchor named by its file field.
            h( "<H2><A NAME=\"" + td.file + "\">" + td.fileName + "</A></H2>" );
            h( td.toString() );
            h( "<P>Test cases:\n" + td.getTestcasesIncluded() + "</P>" );
        }
        h( getHtmlCopyrightBlock() + "\n</BODY>\n</HTML>" );
        // Written to index.html under outputDir unless the source sets htmlindex.
        writeFile( htmlindex + ".html", htmlBuffer.toString() );
    }

    private void h( String line ) {
        htmlBuffer.append( line ).append( '\n' );
    }

    protected void generateHTMLTopListOfMethods( Object[] methodInfo ) {
        h( "<H2>Tested members</H2>\n<UL>" );
        for ( int i = 0; i < methodInfo.length; i++ ) {
            Method m = (Method)methodInfo[i];
            // Each link points at the anchor that generateHTML writes from the same getSignature.
            h( "<LI><A HREF=\"#" + m.getSignature() + "\">" + m.getName() + "</A> (" + m + ")" );
        }
        h( "</UL>" );
    }

    /**
        a table of each tested member and testing technique
    */
    protected void generateHTML() {
        for ( Iterator i = methodList.iterator(); i.hasNext(); ) {
            Method m = (Method)i.next();
            try {
                // A member's values are checked before any of its tables are written; a malformed
                // one stops the generation.
                m.checkValuesParams();
            } catch ( MalformedValueException e ) {
                throw new LibAPIException( e.getMessage() );
            }
            h( "<H2><A NAME=\"" + m.getSignature() + "\">" + m.getName() + "</A></H2>" );
            for ( int t = 0; t < TECHNIQUES.length; t++ ) {
                // A technique with no cases for this member gets no table, so a member with only
                // boundary cases has one table.
                if ( !m.haveTestsForTestingType( t ) )
                    continue;
                h( "<H3>" + TECHNIQUES[t] + "</H3>\n<TABLE BORDER=\"1\">\n<TR>" );
                // Precondition, output and expected result columns appear only when the Method
                // reports them for this technique; the ID column is always last.
                if ( m.havePreconditionValueFor( t ) )
                    h( "    <TH SCOPE=\"col\"> Precondition </TH>" );
                // Assertion testing has an Assertion column where the other techniques have the
                // parameter header, if that is not empty.
                if ( t == 0 )
                    h( "    <TH SCOPE=\"col\"> Assertion </TH>" );
                else if ( m.ParamsList2TableHeader().length() > 0 )
                    h( m.ParamsList2TableHeader() );
                if ( m.haveOutputValueFor( t ) )
                    h( "    <TH SCOPE=\"col\"> Output </TH>" );
                if ( m.haveExpectedValueFor( t ) )
                    h( "    <TH SCOPE=\"col\"> Expected Result </TH>" );
                h( "    <TH SCOPE=\"col\"> ID </TH>\n</TR>" );
                // Rows keep the order GetTestCases gives, filtered to this technique.
                for ( Iterator j = m.GetTestCases().iterator(); j.hasNext(); ) {
                    TestcaseElement tce = (TestcaseElement)j.next();
                    if ( tce.testTechnique == t )
                        h( "<TR>\n" + tce + "\n</TR>" );
                }
                h( "</TABLE>" );
            }
        }
    }

    protected String getTestPackageName( String pkg, String cls ) {
        // Prefix "tests", pkg "api.lang" and testclass java.lang.String give
        // tests.api.lang.String; with an empty prefix no leading dot is added. cls is only tested
        // for being empty, and the last part comes from testclass.
        String name = properties.getPackagePrefix();
        if ( pkg != null && pkg.length() > 0 )
            name += ( name.length() > 0 ? "." : "" ) + pkg;
        if ( cls != null && cls.length() > 0 )
            name += ( name.length() > 0 ? "." : "" ) + getShortTestClassName();
        return name;
    }

    /** short name of the tested class */
    protected String getShortTestClassName() {
        // "java.lang.String" gives "String"; with no dot, lastIndexOf gives -1, so the whole name
        // is kept.
        return testclass == null ? "" : testclass.substring( testclass.lastIndexOf( '.' ) + 1 );
    }

    protected String getClassFileName( String fileName ) {
        return fileName;
    }

    protected String getImportForTestClass( String packageName, String className ) {
        // Returns "" when either is null; the import leaves out the prefix, so api.lang with
        // java.lang.String gives import api.lang.String;
        if ( packageName == null || className == null )
            return "";
        return "import " + packageName + "." + getShortTestClassName() + ";";
    }

    protected String getTestDescriptionName() {
        return inName;
    }

    protected String getDefaultKeywords() {
        return properties.getDefaultKeywords();
    }

    /** where the resource files are installed; null: the output directory */
    protected String getDestinationDir() {
        return null;
    }

    protected void installRCFile( File target, File rcFile ) throws LibAPIException {
        // Parent directories are created first, and an existing target is overwritten.
        try {
            target.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy( rcFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
        } catch ( IOException e ) {
            throw new LibAPIException( "error copying resource file " + rcFile + ": " + e );
        }
    }

    protected boolean isGeneratingJavaHead() {
        return generatingJavaHead;
    }

    protected String getCopyrights() {
        return properties.getCopyrightNotice();
    }

    protected String getJavaCopyrightBlock( String name ) {
        return getCopyrights();
    }

    /** path of the copyright file, from the system property jmpp.tck.copyright */
    protected String getCopyrightLink() {
        return System.getProperty( "jmpp.tck.copyright" );
    }

    protected String getHtmlCopyrightBlock() {
        String link = getCopyrightLink();
        // The link paragraph is added only when the system property is set.
        return properties.getHtmlCopyrightNotice()
            + ( link == null ? "" : "\n<P><A HREF=\"" + link + "\">Copyright</A></P>" );
    }

    /**
        returns str without white space
    */
    public static String strRemovedBlankSpaces( String str ) {
        // \s matches spaces, tabs and line breaks: "int a, int b" gives "inta,intb".
        return str.replaceAll( "\\s", "" );
    }
}
