/*
 * Casts the test to JmppLibXMLSchema and fills a test description table from its title, source
 * files, execute class and keywords. It wraps that table in an HTML page with the target specs the
 * test has and links to its files. The page is written to the relative path sharedName()/test.html
 * through writeFile.
 */
package com.sun.jmpp.lib;

import com.sun.tgxml.tools.testgen.api.TestDescriptionIR;

/**
    writes the HTML test description of an XML Schema test: the JavaTest
    test description table and the target specs of its variants
*/
public class BiHTML_TDGenerator implements TDGenerator {

    /** keys of the target specs and their labels */
    static final String[][] TARGET_SPECS = {
        { JmppLibXMLSchema.TARGET_SPEC_SINGLE_SCHEMA_STR, "shared schema" },
        { JmppLibXMLSchema.TARGET_SPEC_SIMPLE_SCHEMA_STR, "schema" },
        { JmppLibXMLSchema.TARGET_SPEC_BISCHEMA_POS_CASE_STR, "positive schema" },
        { JmppLibXMLSchema.TARGET_SPEC_BISCHEMA_NEG_CASE_STR, "negative schema" },
        { JmppLibXMLSchema.TARGET_SPEC_SINGLE_DOC_STR, "document" },
        { JmppLibXMLSchema.TARGET_SPEC_BIDOC_POS_CASE_STR, "positive document" },
        { JmppLibXMLSchema.TARGET_SPEC_BIDOC_NEG_CASE_STR, "negative document" }
    };

    public void makeTD( JmppLibTest jlt ) {
        // A test that is not a JmppLibXMLSchema makes this cast throw ClassCastException.
        JmppLibXMLSchema xs = (JmppLibXMLSchema)jlt;
        // TestDescriptionIR drops null or blank values, so an empty field leaves out its row.
        TestDescriptionIR td = new TestDescriptionIR();
        td.put( "title", jlt.title );
        // Source files are joined with single spaces into one entry.
        td.put( "source", String.join( " ", jlt.sourceFiles ) );
        td.put( "executeClass", jlt.executeClass );
        td.put( "keywords", jlt.keywords );

        StringBuffer buf = new StringBuffer( "<HTML>\n<HEAD><TITLE>" + jlt.test + "</TITLE></HEAD>\n<BODY>\n" );
        buf.append( "<H2>" + jlt.test + "</H2>\n<P>" + jlt.title + "</P>\n" );
        // Appending td calls its toString, which renders the description table.
        buf.append( td ).append( "\n<H3>Target specifications</H3>\n<TABLE BORDER=\"1\">\n" );
        // Rows follow the order of TARGET_SPECS, and specs whose attribute is null are skipped, so
        // the table can have no rows.
        for ( int i = 0; i < TARGET_SPECS.length; i++ ) {
            String spec = xs.getAttr( TARGET_SPECS[i][0] );
            if ( spec != null )
                buf.append( "<TR><TD> " + TARGET_SPECS[i][1] + " </TD><TD> " + spec + " </TD></TR>\n" );
        }
        buf.append( "</TABLE>\n<H3>Files</H3>\n<UL>\n" );
        // Each file name serves as both the link target and its text, inserted as is.
        for ( int i = 0; i < jlt.filesSectionList.size(); i++ )
            buf.append( "<LI><A HREF=\"" + jlt.filesSectionList.get( i ) + "\">" + jlt.filesSectionList.get( i ) + "</A>\n" );
        buf.append( "</UL>\n<P><A HREF=\"" + jlt.tckCopyrightFile + "\">Copyright</A></P>\n</BODY>\n</HTML>\n" );
        jlt.writeFile( xs.sharedName() + "/" + jlt.test + ".html", buf.toString() );
    }
}
