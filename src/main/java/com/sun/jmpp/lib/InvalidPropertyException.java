package com.sun.jmpp.lib;

/**
    a property with an invalid value
*/
public class InvalidPropertyException extends LibAPIException {
    public InvalidPropertyException( String propName, String msg ) {
        super( "property " + propName + ": " + msg );
    }
}
