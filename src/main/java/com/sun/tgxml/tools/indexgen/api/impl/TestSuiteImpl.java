/*
 * Holds a test suite's title, description, type and ID, all set once by the constructor. The type
 * is stored but has no getter here, so only subclasses can read it.
 */
package com.sun.tgxml.tools.indexgen.api.impl;

import com.sun.tgxml.tools.indexgen.api.TestSuite;

public class TestSuiteImpl implements TestSuite {

protected String title, description, type, id;

/**
 * @param type the kind of index page, such as "list"
 */
public TestSuiteImpl(String title, String description, String type, String id) {
    this.title = title;
    this.description = description;
    this.type = type;
    this.id = id;
}

public String getID() { return id; }
public String getTitle() { return title; }
public String getDescription() { return description; }

}
