package com.sun.jmpp.lib;

/**
    an error that stops the generation
*/
public class LibAPIException extends RuntimeException {
    public LibAPIException( String msg ) {
        super( msg );
    }
}
