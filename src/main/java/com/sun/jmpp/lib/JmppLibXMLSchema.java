package com.sun.jmpp.lib;

import com.sun.jmpp.share.OptionDescr;
import com.sun.jmpp.share.Options;
import com.sun.tgxml.tjtf.tools.BuildProperties;

import java.io.File;
import java.util.Hashtable;

/**
    base class for test manger libraryes which produce XML Schema tests
*/

public class JmppLibXMLSchema extends JmppLibTest {

    /** hashTable for comunication with any other classes */
    private java.util.Hashtable hashAttrs = new java.util.Hashtable();

    /** key for reference of attribute singleSchema */
    public static final String TARGET_SPEC_SINGLE_SCHEMA_STR       = "targetSpecSingleSchema";

    /** key for reference of attribute biSchemaPositiveCase */
    public static final String TARGET_SPEC_BISCHEMA_POS_CASE_STR   = "targetSpecBiSchemaPositiveCase";

    /** key for reference of attribute biSchemaNegativeCase */
    public static final String TARGET_SPEC_BISCHEMA_NEG_CASE_STR   = "targetSpecBiSchemaNegativeCase";

    /** key for reference of attribute simple schema attribute */
    public static final String TARGET_SPEC_SIMPLE_SCHEMA_STR       = "targetSpecSimpleSchema";

    /** key for reference of attribute  biDocPositiveCase */
    public static final String TARGET_SPEC_BIDOC_POS_CASE_STR      = "targetSpecBiDocPositiveCase";

    /** key for reference of attribute biDocNegateveCase */
    public static final String TARGET_SPEC_BIDOC_NEG_CASE_STR      = "targetSpecBiDocNegativeCase";

    /** key for reference of attribute single XML document */
    public static final String TARGET_SPEC_SINGLE_DOC_STR          = "targetSpecSingleDoc";

    /** flag which show that positive variant case is actual */
    protected boolean positiveCase;

    /** flag which show that positive variant case case should be created  */
    public boolean createPositiveCase;

    /** flag which show that negative variant case case should be created  */
    public boolean createNegativeCase;

    /** flag which shows that two xml docs should by created According to schema */
    public boolean biDoc = true;

    /** flag which shows that two xsd cases should by created */
    public boolean biSchema = false;

    /** flag which shows that one schema should by created */
    public boolean singleSchema = false;

    /** name of Schema File */
    public String schemaFName;

    /** Flag which shows valid and invalid schemas */
    public boolean isValidSchema = true;


    /**
        Constructs a JmppLibXMLSchema
    */
    public JmppLibXMLSchema() {
        tckCopyrightFile = ".." + File.separator + tckCopyrightFile;
    }

    /**  flag to force singleschema mode  */
    public boolean singleSchemaFlag = false;

    /**
        check if methodName is declared by the class of this object
    */
    public boolean isDeclared( String methodName ) {
        Class c = getClass();

        try {
            c.getDeclaredMethod( methodName );
        } catch ( NoSuchMethodException e ) {
            return false;
        }
        return true;
    }

    /**
        pre definition for jmpp language with one schemaSource() method;
        delegates to singleSchemaSource() by default
    */
    public void schemaSource() {
        singleSchemaSource();
    }

    /**
        pre definition for jmpp language with two docBody() and one schemaSource()
    */
    public void docBody() {
    }

    /**
        pre definition for jmpp language with two schemaSource() method
    */
    public void biSchemaSource() {
    }

    /**
        pre definition for jmpp language with one shared schema source method
    */
    public void singleSchemaSource() {
    }

    /**
        pre definition for jmpp language with two biTestBody() methods
    */
    public void biTestBody() {
    }

    /**
        pre definition for jmpp language with makeCases() method
    */
    public void makeCases() {
    }

    /**
        procedure check which definition for doc creation is actual
    */
    public void chkSourceMethods() {
        biSchema = isDeclared( "biSchemaSource" );
        singleSchema = isDeclared( "singleSchemaSource" );
        if ( biSchema & singleSchema || biSchema | singleSchema  && isDeclared( "schemaSource" ))
            generationError( "single schema source method should be declared in the jmpp source" );
        singleSchema |= singleSchemaFlag;
        biDoc = ! isDeclared( "docBody" );
        if ( !biDoc && isDeclared( "biTestBody" ))
            generationError( "single doc source method should be declared in the jmpp source" );
        if ( biSchema == biDoc )
            generationError( "biSchemaSource and docBody should be used together" );
    }

    /**
        check which source methods is declared
    */
    public void initAllTests() {
        chkSourceMethods();
        super.initAllTests();
    }

    /**
        main entry to jmpp
    */
    public static void main( String[] args ) {
        libMain( args, new JmppLibXMLSchema() );
    }

    /**
        parse jmpp options. Special properties:
        <ul>
        <li>special handling for output directory and -w option
          In normal case with <i>run</i> in testsuite directory,
       the output on tree will have structure like
           cm/man.dir/jmpp/cfg/out(workdir)/man.dir/jmpp/(~/man.dir)
           <br>- shitty</br>
       After this trick will have output structure look like
           cm/man.dir/.../cfg/out/man.dir(~toupper /man.dir)
           <br>- good</br>
        </ul>
    */
    protected Options parseOptions( String[] aStrings, OptionDescr[] toDescrs ) {
        Options toOptions = super.parseOptions( aStrings, toDescrs );

        if ( toOptions.isSet("w") ) {
            String wPath = lastSegments( workJavaDir, File.separator, 3 );
            String oPath = lastSegments( outputDir, File.separator, 2 );
            if ( (oPath.length() > 1) && wPath.startsWith( oPath ) ) {
                outputDir = outputDir + File.separator
                + lastSegments( workJavaDir, File.separator, 1 );
            }
        }
        return toOptions;
    }

    /**
        Return a substring of aSource separated by aSeg.

        Parameters:
        <i>aSource</i> -the source to make the substring from.
        <i>aSeg</i>    - the segment reference.
        <i>aLevel</i>  - the level of the segment
        NOTE: try to replace with generic utility method if there is one.
    */
    public String lastSegments( String aSource,
                                String aSeg,
                                int    aLevel ) {
        int segPos = aSource.lastIndexOf( aSeg );

        while( --aLevel > 0 && segPos > 0 ) {
            segPos = aSource.lastIndexOf( aSeg, segPos - 1 );
        }
        return aSource.substring( segPos + 1 );
    }


    /**
        initializes the template table generator
    */
    protected void initTDGenerator() {
        tdGenerator = new BiHTML_TDGenerator();
    }

    /**
        Prints the head of the source file.

        REMIND: omtimize string concatenation.
    */
    public void makeHead() {
        L( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
        String headDescr = "Ident: @(#)" + currentFileName;

        if ( insertAutoGenerated ) {
            headDescr = headDescr + "\n\tgenerated from: " + sccs;
        }

        headDescr = headDescr + "\n\n";

        L( wrapInCommentTags(
                headDescr
                + BuildProperties.getPrefixString( null, "test.copyrightNotice", "" ) ) );
        L( "" );
    }


    /**
        Returns a string that has been enclosed within
        xml comment tags.
    */
    protected String wrapInCommentTags( String aString ) {
        int pos = 0;
        while ( ( pos = aString.indexOf( "--", pos ) ) >= 0 ) {
            pos++;
            aString = aString.substring( 0, pos ) + " " + aString.substring( pos );
            pos++;
        }
        return "<!--\n" + aString + "\n-->";
    }



    /**
        returns the name shared by the source files of the test
    */
    public String sharedName() {
        return className;
    }

    /**
        create a new java source file
        @param isTest is the file a test.
        @param filename is the name of the file
        @param defExt the default extension for the source file.
    */
    public void newSource( boolean isTest, String filename, String defExt ) {
        newSource( isTest, filename, defExt, sharedName() );
    }

    /**
        create a new java source file
    */
    public void newSource( boolean isTest, String filename ) {
        newSource( isTest, filename, defaultExtension, sharedName() );
    }

    /**
        create a new java source file
    */
    public void newSource( String filename, String defExt ) {
        newSource( true, filename, defExt, sharedName() );
    }

    /**
        create a new java source file
    */
    public void newSource( String filename ) {
        newSource( true, filename, defaultExtension, sharedName() );
    }

    /**
        creates the test in this configurationalizer thread
    */
    public void createTest( int aID ) {

        clearAttrs();
        preMakeTest( aID );
        createBothCases();

        if ( singleSchema ){
            if ( tID == 0 ) {
                newSource( sharedName(), "xsd" );
                schemaFName = sharedName() + ".xsd";
                isValidSchema = true;
                String save = targetSpec;

                schemaSource();
                setAttr( TARGET_SPEC_SINGLE_SCHEMA_STR, targetSpec );
                targetSpec = save;
            } else {
                filesSectionList.addElement( schemaFName );
                sourceFiles.addElement( schemaFName );
            }
        } else if ( biSchema )  {

            makeCases();

            if ( createPositiveCase ) {
                newSource( test + "_p", "xsd" );
                positiveCase = true;
                String save = targetSpec;

                biSchemaSource();
                isValidSchema = true;
                setAttr( TARGET_SPEC_BISCHEMA_POS_CASE_STR, targetSpec );
                targetSpec = save;
            }
            if ( createNegativeCase ) {
                newSource( test + "_n", "xsd" );
                positiveCase = false;
                String save = targetSpec;

                biSchemaSource();
                isValidSchema = false;
                setAttr( TARGET_SPEC_BISCHEMA_NEG_CASE_STR, targetSpec );
                targetSpec = save;
            }

        } else {
            newSource( test, "xsd" );
            isValidSchema = true;
            String save = targetSpec;

            schemaSource();
            setAttr( TARGET_SPEC_SIMPLE_SCHEMA_STR, targetSpec );
            targetSpec = save;
        }

        if ( biDoc ) {
            makeCases();
            if ( createPositiveCase ) {
                newSource( test + "_p", "xml" );
                positiveCase = true;
                String save = targetSpec;

                biTestBody();
                setAttr( TARGET_SPEC_BIDOC_POS_CASE_STR, targetSpec );
                targetSpec = save;
            }
            if ( createNegativeCase ) {
                newSource( test + "_n", "xml" );
                positiveCase = false;
                String save = targetSpec;

                biTestBody();
                setAttr( TARGET_SPEC_BIDOC_NEG_CASE_STR, targetSpec );
                targetSpec = save;

            }
        } else {
            newSource( test, "xml" );
            String save = targetSpec;

            docBody();
            setAttr( TARGET_SPEC_SINGLE_DOC_STR, targetSpec );
            targetSpec = save;

        }

        keywords = "runtime positive";
        executeClass = "javasoft.sqe.tests.api.xml_schema.TestRun";
        postMakeTest( aID);
        generateTemplateTable();
    }

    /**
        if invoked in a user library, sets the flag that only a positive case shall be generated
    */
    protected void createPositiveCaseOnly() {
        createPositiveCase = true;
        createNegativeCase = false;
    }

    /**
        if invoked in a user library, sets the flag that only a negative case shall be generated
    */
    protected void createNegativeCaseOnly() {
        createPositiveCase = false;
        createNegativeCase = true;
    }

    /**
        if invoked in a user library, shall be used to have both cases generated
    */
    protected void createBothCases() {
        createPositiveCase = true;
        createNegativeCase = true;
    }

    /**
        if invoked in a user library, sets the flag that a Schema only
        shall be generated
    */
    protected void singleSchema() {
        if ( biSchema )
            generationError( "biSchemaSource method can not be used in singleSchema mode" );
        singleSchemaFlag = true;
    }

    /**
        produce full name of schema
    */
    protected String schemaURI() {
        if ( singleSchema )
            return schemaFName;
        return test + ".xsd";
    }

    /**
        produce a global attribute xmlns for "http://www.w3.org/2001/XMLSchema"
    */
    protected String xmlns(){
        return "xmlns=\"http://www.w3.org/2001/XMLSchema\"";
    }

    /**
        produce a global attribute with a datatype value for xmlns for "http://www.w3.org/2001/XMLSchema"
    */
    protected String xmlns( String datatype ){
        return "xmlns:" + datatype + "=\"http://www.w3.org/2001/XMLSchema\"";
    }


    /**
        produce a global attribute with a datatype value for xmlns:xsi
         for "http://www.w3.org/2001/XMLSchema-instance"
    */
    protected String xmlnsXsi(){
        return "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"";
    }

    /**
        produce a comment string which show a start of positive variant
    */
    public void beginRight(){
        L( "<!-- Positive variant begin " + ( positiveCase ? "-->" : "- -" ) );
    }

    /**
        produce a comment string which show a start of negative variant
    */
    public void beginWrong(){
        L( "<!-- Negative variant begin " + ( positiveCase ? "- -" : "-->" ) );
    }

    /**
        produce a comment string which show an end of positive variant
    */
    public void endRight(){
        L( ( positiveCase ? "<!--" : " - -" ) + " Positive variant end   -->" );
    }

    /**
        produce a comment string which show an end of negative variant
    */
    public void endWrong(){
        L( ( positiveCase ? " - -" : "<!--" ) + " Negative variant end   -->" );
    }

    /**
        generates the template table cell for the current test.
        It first invokes the appropriate template generator to emit a template
        that contains the reference to the template file.
    */
    public void generateTemplateTable() {
        if ( !makeTemplateHTML || skipTest  )
            return;
        String uri = sharedName() + "/" + test + ".html";

        /* Generate the TD. */
        java.lang.StringBuffer save_buf = outBuffer;
        outBuffer = templateTableBuffer;
        int iSubDirPos = tckCopyrightFile.lastIndexOf("../");
        if (iSubDirPos == -1) {
            generationError("path to copyright file invalid");
        }
        iSubDirPos += 3;
        String sSubDirPrefix = tckCopyrightFile.substring(0, iSubDirPos);
        L( "<TR>" );
        L( "<TD> <img src=\""+sSubDirPrefix+"doc/glyphs/" +
                    ( keywords.indexOf( "negative" ) == -1 ? "pos" : "neg" )
                    + ".gif\"> <a href=\"" + uri+ "\"> " + test + " </a> </TD>" );
        L( "<TD> " + title + " </TD>" );
        L( "</TR>" );
        outBuffer = save_buf;
    }

    /***** processing attributes routines      ******/
    /** put value to Hashtable */
    public void setAttr(String key, String value){
        if ((value != null) && (!value.trim().equals(""))) {
            hashAttrs.put(key, value);
        }
    }

    /** return a value by key */
    public String getAttr(String key){
        return (String)hashAttrs.get(key);
    }

    /** clear all attributes but one describing a global schema file */
    public void clearAttrs(){
        String singleSchemaSpec = (String)hashAttrs.get(TARGET_SPEC_SINGLE_SCHEMA_STR);
        hashAttrs.clear();
        if ( singleSchemaSpec != null )
        hashAttrs.put(TARGET_SPEC_SINGLE_SCHEMA_STR, singleSchemaSpec);
    }

}
