/*
 * Splits a command line into option values, keyed by descriptor name without the dash, and the
 * remaining plain arguments in their original order.
 */
package com.sun.jmpp.share;

import java.util.Hashtable;
import java.util.Vector;

/**
    the options and the other arguments of a command line
*/
public class Options {
    /**
     * A repeated option keeps only its last value.
     */
    private Hashtable values = new Hashtable();
    private Vector args = new Vector();

    /**
        parses aStrings; throws IllegalArgumentException on an unknown option
        or an option without its value
    */
    public Options( String[] aStrings, OptionDescr[] toDescrs ) {
        for ( int i = 0; i < aStrings.length; i++ ) {
            // Any word not starting with "-" is a plain argument, wherever it appears.
            if ( !aStrings[i].startsWith( "-" ) ) {
                args.addElement( aStrings[i] );
                continue;
            }
            OptionDescr descr = null;
            for ( int j = 0; j < toDescrs.length; j++ ) {
                // The text after the dash must equal a descriptor name exactly; if two descriptors
                // share a name, the later one wins.
                if ( aStrings[i].substring( 1 ).equals( toDescrs[j].name ) )
                    descr = toDescrs[j];
            }
            // An unknown option is rejected, and so is a known option given as the last word,
            // which has no value after it.
            if ( descr == null || i + 1 == aStrings.length )
                throw new IllegalArgumentException( "invalid option " + aStrings[i] );
            // ++i consumes the value so that it is not read again as an argument; a value that
            // begins with "-" is still taken as a value.
            values.put( descr.name, aStrings[++i] );
        }
    }

    public boolean isSet( String name ) {
        return values.containsKey( name );
    }

    /**
     * def is returned only when the option was not given.
     */
    public String getValue( String name, String def ) {
        return isSet( name ) ? (String)values.get( name ) : def;
    }

    public Vector getArgs() {
        return args;
    }
}
