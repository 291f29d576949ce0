/*
 * Package-private holder that bundles a method string, two file strings, a list of testcase IDs
 * and a TestDescriptionIR, with all fields public and mutable. toString delegates to the IR, and
 * getTestcasesIncluded renders the IDs as text.
 */
package com.sun.jmpp.lib;

import com.sun.tgxml.tools.testgen.api.TestDescriptionIR;

import java.util.Vector;

class TestDescription{
	public Vector testcaseIDs;
	public String method_str, file, fileName;
	/**
	 * Starts null, since the constructor never sets it.
	 */
	public StringBuffer javaSource = null;
	public TestDescriptionIR tdIR;
	
	public TestDescription(String method_str,
						   Vector testcaseIDs,
						   String file,
						   String fileName,
						   TestDescriptionIR tdIR){
		this.method_str = method_str;
		this.testcaseIDs = testcaseIDs;
		this.file = file;
		this.fileName = fileName;
		this.tdIR = tdIR;
	}

	public String toString(){
		// Throws NullPointerException if tdIR was passed as null.
		return tdIR.toString();
	}

	public String getTestcasesIncluded(){
        StringBuffer  bf = new StringBuffer("");
        int i=0;
        // Null or empty ID lists yield an empty string.
        if (testcaseIDs == null || testcaseIDs.size()==0){
            return bf.toString();
        }
        // For IDs [a, b] the result is "  a,\n  b.", with each ID indented and the last one ending
        // in a period.
        while (i<testcaseIDs.size()){
            bf.append("  ");
            if (i == testcaseIDs.size()-1){
                bf.append((String)testcaseIDs.get(i));
                bf.append(".");
            } else {
                bf.append((String)testcaseIDs.get(i));
                bf.append(",\n");
            }
            i++;
        }
        return bf.toString();
    }
}
