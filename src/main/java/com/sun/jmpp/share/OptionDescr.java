package com.sun.jmpp.share;

/**
    describes an option that takes a value: -name value
*/
public class OptionDescr {
    public String name;
    public String valueName;

    public OptionDescr( String name, String valueName ) {
        this.name = name;
        this.valueName = valueName;
    }

    public String toString() {
        return "[-" + name + " " + valueName + "]";
    }
}
